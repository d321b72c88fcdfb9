package com.fenvivio.ump.pc.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ViewFarmerImageAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Grid of the images stored for a farmer: by TAC id ("_ftacid") or, before registration, by ID
 * proof number ("_idProofNo"); only of "_imageType" unless it is absent or "ALL"; only of one land
 * when "_obj" carries the land record. Unsynced images can be deleted from the grid.
 */
public class ViewFarmerImages extends AppCompatActivity {

    private String farmerId, idProofNo, imageType;
    private ModelLandDetails landDetails;
    private GridView gridView;
    private TextView txtNoImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_farmer_images);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            farmerId = extras.getString(Constants.IntentKeys.KEY_FARM_TAC_ID);
            idProofNo = extras.getString(Constants.IntentKeys.KEY_ID_PROOF_NO);
            imageType = extras.getString(Constants.IntentKeys.KEY_IMAGE_TYPE);
            landDetails = (ModelLandDetails) extras.get(Constants.IntentKeys.KEY_OBJECT);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_view_farmer_images);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText(R.string.str_view_farmer_images_en_title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));

        gridView = (GridView) findViewById(R.id.layout_view_farmer_images_grid);
        txtNoImages = (TextView) findViewById(R.id.layout_view_farmer_images_txt_no_images);
        setAdapter();
    }

    /**
     * Reads the images again; ViewFarmerImageAdapter calls it after deleting one.
     */
    public void setAdapter() {
        ArrayList<ModelLandImageItem> images = DatabaseUtils.getAllFarmerImages(this, farmerId, idProofNo, imageType, landDetails);
        gridView.setAdapter(new ViewFarmerImageAdapter(this, images));
        txtNoImages.setVisibility(images == null || images.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
