/*
 * Gathers a trade entry field by field through setters, then checks it and renders it as one line
 * of text. Every field starts null and stays null until its setter runs. Both validate and
 * getSummary skip the checks or parts whose fields are null. validate judges the account it is
 * handed, while getSummary uses the stored one.
 */
package com.brabeza.daterange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Account;
import com.brabeza.Amount;

/**
 * Collects what the trade panel's form entered, checks it and sums it up.
 */
public class TransactionBuilder {

    private Account account;
    private String status;
    private Date date;
    private Date endDate;
    private Date startDate;
    private Date secondDate;
    /**
     * Boxed so that null can mean the count was never set; setCount's int is boxed on the way in.
     */
    private Integer count;
    private Amount amount;
    private Amount secondAmount;
    private Amount amountValue;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSecondAmount(Amount secondAmount) {
        this.secondAmount = secondAmount;
    }

    public void setSecondDate(Date secondDate) {
        this.secondDate = secondDate;
    }

    public void setAmountValue(Amount amountValue) {
        this.amountValue = amountValue;
    }

    /** Returns a message for each thing that is wrong; empty when the entry is valid. */
    public ArrayList<String> validate(Account account) {
        ArrayList<String> errors = new ArrayList<String>();
        if (account == null) {
            errors.add("No document is open.");
        }
        // Either date satisfies this check; the entry lacks a date only when both date and
        // startDate are unset.
        if (date == null && startDate == null) {
            errors.add("Enter a date.");
        }
        // Equal dates pass because before is strict: an end date of 2026-03-01 with a date of
        // 2026-03-01 adds no message.
        if (date != null && endDate != null && endDate.before(date)) {
            errors.add("The end date is before the date.");
        }
        if (startDate != null && secondDate != null && secondDate.before(startDate)) {
            errors.add("The second date is before the start date.");
        }
        if (count != null && count < 1) {
            errors.add("The count must be at least 1.");
        }
        // Each non-positive amount adds its own copy of the message, so an amount of 0 and a
        // second amount of -5 yield two identical lines.
        for (Amount a : new Amount[] {amount, secondAmount, amountValue}) {
            if (a != null && a.getValue() <= 0) {
                errors.add("An amount must be greater than 0.");
            }
        }
        return errors;
    }

    /** Returns what was entered in one line. */
    public String getSummary() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // With a stored account titled Savings, status Open and count 2 set, the result is
        // "Savings, status Open, count 2".
        StringBuilder s = new StringBuilder(account == null ? "(no document)" : account.getTitle());
        if (status != null && !status.isEmpty()) {
            s.append(", status ").append(status);
        }
        if (date != null) {
            s.append(", date ").append(format.format(date));
        }
        if (endDate != null) {
            s.append(", end date ").append(format.format(endDate));
        }
        if (startDate != null) {
            s.append(", start date ").append(format.format(startDate));
        }
        if (secondDate != null) {
            s.append(", second date ").append(format.format(secondDate));
        }
        if (count != null) {
            s.append(", count ").append(count);
        }
        if (amount != null) {
            s.append(", amount ").append(amount);
        }
        if (secondAmount != null) {
            s.append(", second amount ").append(secondAmount);
        }
        if (amountValue != null) {
            s.append(", value ").append(amountValue);
        }
        return s.toString();
    }
}
