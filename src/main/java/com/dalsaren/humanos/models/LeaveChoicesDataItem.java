/*
 * Builds fixed lists of leave-duration choices, each pairing a numeric id, a label read from
 * string resources through the passed Context, and a value string. getListItem returns six entries
 * with ids 1 to 6, and getListItemCustom returns the four entries with ids 3 to 6. The two
 * getLeaveChoice overloads rebuild the full list on every call and scan it by id or by value.
 * Because every call creates new objects, callers may change the returned items without affecting
 * later calls.
 */
package com.dalsaren.humanos.models;

import android.content.Context;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveChoicesDataItem implements Serializable  {
    private Integer leaveChoiceId;
    private String leaveChoiceText;
    private String leaveChoiceValue;
    private LeaveChoicesDataItem leaveChoice;
    private List<LeaveChoicesDataItem> listItem;
    /**
     * Filled once per instance from the Contextor singleton at construction, including for every
     * item the static builders create; the static methods use their own ctx parameter and never
     * read this field.
     */
    private Context ctx = Contextor.getInstance().getContext();


    public Integer getLeaveChoiceId() {
        return leaveChoiceId;
    }

    public void setLeaveChoiceId(Integer leaveChoiceId) {
        this.leaveChoiceId = leaveChoiceId;
    }

    public String getLeaveChoiceText() {
        return leaveChoiceText;
    }

    public void setLeaveChoiceText(String leaveChoiceText) {
        this.leaveChoiceText = leaveChoiceText;
    }

    public String getLeaveChoiceValue() {
        return leaveChoiceValue;
    }

    public void setLeaveChoiceValue(String leaveChoiceValue) {
        this.leaveChoiceValue = leaveChoiceValue;
    }

    /**
     * Scans all six entries from getListItem and keeps the last one whose id equals id, so id 3
     * returns the entry valued "1|1". If nothing matches, including a null id, it returns a new
     * item whose id, text and value are all null rather than returning null.
     */
    public static LeaveChoicesDataItem getLeaveChoice(Context ctx, Integer id) {
        LeaveChoicesDataItem rc = new LeaveChoicesDataItem();
        List<LeaveChoicesDataItem> listItem = getListItem(ctx);
        for (LeaveChoicesDataItem o : listItem) {
            if (o.getLeaveChoiceId().equals(id)) {
                rc = o;
            }
        }
        return rc;
    }

    /**
     * Matches by value instead of id, so "0.5|2" returns the entry with id 2. Every built entry
     * has a non-null value, so the equals call cannot fail; an unmatched or null value yields a
     * new item with all fields null.
     */
    public static LeaveChoicesDataItem getLeaveChoice(Context ctx, String value) {
        LeaveChoicesDataItem rc = new LeaveChoicesDataItem();
        List<LeaveChoicesDataItem> listItem = getListItem(ctx);

        for (LeaveChoicesDataItem o : listItem) {
            if (o.getLeaveChoiceValue().equals(value))
            {
                rc = o;
            }
        }
        return rc;
    }

    /**
     * Entries are added in id order 1 to 6, which is the order callers receive them in.
     */
    public static List<LeaveChoicesDataItem> getListItem(Context ctx) {

        List<LeaveChoicesDataItem> rc = new ArrayList<>();

        LeaveChoicesDataItem itemFirstHalfDay =new LeaveChoicesDataItem();
        itemFirstHalfDay.setLeaveChoiceId(1);
        itemFirstHalfDay.setLeaveChoiceText(ctx.getString(R.string.lc_first_half));
        // Values from 1 to 5 hold two parts separated by "|".
        itemFirstHalfDay.setLeaveChoiceValue("0.5|1");
        rc.add(itemFirstHalfDay);


        LeaveChoicesDataItem itemSecondHalfDay =new LeaveChoicesDataItem();
        itemSecondHalfDay.setLeaveChoiceId(2);
        itemSecondHalfDay.setLeaveChoiceText(ctx.getString(R.string.lc_second_half));
        itemSecondHalfDay.setLeaveChoiceValue("0.5|2");
        rc.add(itemSecondHalfDay);


        LeaveChoicesDataItem itemFull1Days =new LeaveChoicesDataItem();
        itemFull1Days.setLeaveChoiceId(3);
        itemFull1Days.setLeaveChoiceText(ctx.getString(R.string.lc_Full_1_day));
        itemFull1Days.setLeaveChoiceValue("1|1");
        rc.add(itemFull1Days);


        LeaveChoicesDataItem itemFull2Days =new LeaveChoicesDataItem();
        itemFull2Days.setLeaveChoiceId(4);
        itemFull2Days.setLeaveChoiceText(ctx.getString(R.string.lc_Full_2_day));
        itemFull2Days.setLeaveChoiceValue("2|1");
        rc.add(itemFull2Days);


        LeaveChoicesDataItem itemFull3Days = new LeaveChoicesDataItem();
        itemFull3Days.setLeaveChoiceId(5);
        itemFull3Days.setLeaveChoiceText(ctx.getString(R.string.lc_Full_3_day));
        itemFull3Days.setLeaveChoiceValue("3|1");
        rc.add(itemFull3Days);


        LeaveChoicesDataItem itemCustomDays = new LeaveChoicesDataItem();
        itemCustomDays.setLeaveChoiceId(6);
        itemCustomDays.setLeaveChoiceText(ctx.getString(R.string.lc_custom));
        // The last entry's value has no "|" separator, so splitting it on "|" gives a single part.
        itemCustomDays.setLeaveChoiceValue("6");
        rc.add(itemCustomDays);


        return rc;
    }

    /**
     * Omits the entries with ids 1 and 2 but repeats ids, labels and values exactly as in
     * getListItem, so getLeaveChoice resolves any of these ids to an entry with the same content
     * from the full list.
     */
    public static List<LeaveChoicesDataItem> getListItemCustom(Context ctx) {

        List<LeaveChoicesDataItem> rc = new ArrayList<>();

        LeaveChoicesDataItem itemFull1Days =new LeaveChoicesDataItem();
        itemFull1Days.setLeaveChoiceId(3);
        itemFull1Days.setLeaveChoiceText(ctx.getString(R.string.lc_Full_1_day));
        itemFull1Days.setLeaveChoiceValue("1|1");
        rc.add(itemFull1Days);


        LeaveChoicesDataItem itemFull2Days =new LeaveChoicesDataItem();
        itemFull2Days.setLeaveChoiceId(4);
        itemFull2Days.setLeaveChoiceText(ctx.getString(R.string.lc_Full_2_day));
        itemFull2Days.setLeaveChoiceValue("2|1");
        rc.add(itemFull2Days);


        LeaveChoicesDataItem itemFull3Days = new LeaveChoicesDataItem();
        itemFull3Days.setLeaveChoiceId(5);
        itemFull3Days.setLeaveChoiceText(ctx.getString(R.string.lc_Full_3_day));
        itemFull3Days.setLeaveChoiceValue("3|1");
        rc.add(itemFull3Days);


        LeaveChoicesDataItem itemCustomDays = new LeaveChoicesDataItem();
        itemCustomDays.setLeaveChoiceId(6);
        itemCustomDays.setLeaveChoiceText(ctx.getString(R.string.lc_custom));
        itemCustomDays.setLeaveChoiceValue("6");
        rc.add(itemCustomDays);


        return rc;
    }

}
