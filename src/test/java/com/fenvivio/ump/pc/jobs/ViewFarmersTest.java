package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: the stored farmers are listed; a tapped farmer opens in the registration screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewFarmersTest {

    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    @Test
    public void listedFarmerOpensInRegistrationScreen() throws Exception {
        StubbedFarmers.saveManual(centre.app, "SUNIL JADHAV", "HASHEDVOTER0001");

        ViewFarmerActivity screen = Robolectric.buildActivity(ViewFarmerActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.layout_view_farmer_list_view);
        StubbedCentre.await(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if ("SUNIL JADHAV".equals(((ModelFarmerRegistration) list.getAdapter().getItem(i)).getFirstName()))
                row = i;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(FarmerRegistrationActivity.class.getName(), opened.getComponent().getClassName());
        FarmerRegistrationActivity farmer = Robolectric.buildActivity(FarmerRegistrationActivity.class, opened).setup().get();
        assertEquals("SUNIL JADHAV", ((EditText) farmer.findViewById(R.id.layout_farmer_reg_edt_first_nm)).getText().toString());
    }
}
