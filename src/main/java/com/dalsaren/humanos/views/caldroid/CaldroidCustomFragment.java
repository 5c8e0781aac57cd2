package com.dalsaren.humanos.views.caldroid;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.ArrayList;

/**
 * Month calendar of the calendar tab. Its day cells come from CaldroidCustomAdapter, which marks
 * each day with the attendance records the host puts under "TIME_ATTENDANCE" in getExtraData().
 */
public class CaldroidCustomFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // The adapter reads the records under this key for every cell. Until the host has loaded
        // a month, an empty list lets the grid draw plain days.
        if (!extraData.containsKey("TIME_ATTENDANCE")) {
            extraData.put("TIME_ATTENDANCE", new ArrayList<>());
        }
        return new CaldroidCustomAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }
}
