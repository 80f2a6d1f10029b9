package com.ixnevel.mockexam.ui.mockexam;

import com.galnerex.caidou.AppTestBase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2, city: the city picker has no caller in the first commit, so it is opened by its own
 * static starter (an explicit intent); the drop-down AddressPopUpWindow likewise by newInstancePop.
 */
public class MockExamAddressActivityTest extends AppTestBase {

    private static View cityRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView city = list.getChildAt(i).findViewById(R.id.id_city_name);
            if (city != null && name.contentEquals(city.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no city " + name);
    }

    @Test
    public void pickingACityStoresItAndTheDropDownKeepsIt() throws Exception {
        signIn();
        MockExamAddressActivity activity = launch(MockExamAddressActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("筛选地区", "北京", "北京市", "上海市", "江苏", "苏州市")));
        // the server's current city is marked
        assertEquals(View.VISIBLE, cityRow(list, "上海市").findViewById(R.id.id_city_selected).getVisibility());
        assertEquals(View.GONE, cityRow(list, "苏州市").findViewById(R.id.id_city_selected).getVisibility());

        cityRow(list, "苏州市").performClick();
        assertTrue(activity.isFinishing());
        assertEquals("3205", MoldTestSPUtilsManager.getInstance(activity).readCurrentCityId());

        // the drop-down writes its default city only while none is stored
        AddressPopUpWindow pop = AddressPopUpWindow.newInstancePop(activity);
        pop.show(activity.findViewById(R.id.title_name));
        idle();
        assertTrue(server.last("/examination/pager/screening") != null);
        assertEquals("3205", MoldTestSPUtilsManager.getInstance(activity).readCurrentCityId());
    }

    @Test
    public void dropDownStoresTheFirstCityWhenNoneIsStored() throws Exception {
        signIn();
        MockExamAddressActivity activity = launch(MockExamAddressActivity.class);
        AddressPopUpWindow pop = AddressPopUpWindow.newInstancePop(activity);
        pop.show(activity.findViewById(R.id.title_name));
        idle();
        assertEquals("1101", MoldTestSPUtilsManager.getInstance(activity).readCurrentCityId());
        RecyclerView popList = pop.getContentView().findViewById(R.id.id_pop_recycler_view);
        assertEquals(View.VISIBLE, cityRow(popList, "上海市").findViewById(R.id.id_city_selected).getVisibility());
    }
}
