package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the expense approval list by who must act: NA lists everything, Responsible only
 * documents waiting for the current user, NotResponsible the rest. The value is sent as
 * responsibleFilter.
 */
public enum enumApproverResponsible {
    NA(0),
    Responsible(1),
    NotResponsible(2);

    private int value;

    private enumApproverResponsible(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * NA is the select-all choice and takes its label from resources; the others get Thai labels
     * in a Thai locale, otherwise English.
     */
    public String getName() {
        switch (value) {
            case 0:
                return Contextor.getInstance().getContext().getString(R.string.select_all);
            case 1:
                return Utils.isThaiCurrentLocale() ? "รอฉันพิจารณา" : "Waiting for me";
            case 2:
                return Utils.isThaiCurrentLocale() ? "ผู้อื่นพิจารณา" : "Others";
            default:
                return "Unassigned";
        }
    }

    /**
     * Builds a new list on every call, in the order the filter dialog shows it.
     */
    public static List<enumApproverResponsible> getItemList() {
        List<enumApproverResponsible> items = new ArrayList<>();
        items.add(enumApproverResponsible.NA);
        items.add(enumApproverResponsible.Responsible);
        items.add(enumApproverResponsible.NotResponsible);

        return items;
    }
}
