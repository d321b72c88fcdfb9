/*
 * Shows the QR records for one lot. onCreate reads the lot, season and commodity extras from the
 * launching intent and queries DatabaseUtils with the center ID from AppPreferences. Only then
 * does initUI run, because it attaches an adapter only when that query has filled modelQRS.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ViewQRDataAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelQR;

import java.util.ArrayList;

public class ViewQRDataActivity extends AppCompatActivity {

    private LinearLayout linearLayoutList;
    private ListView listLands;
    private AppPreferences appPreferences;

    private ArrayList<ModelQR> modelQRS;
    private ViewQRDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_q_r_data);

        appPreferences = new AppPreferences(this);

        handleIntent(getIntent());

        initUI();
    }

    private void handleIntent(Intent intent){
        String lot = intent.getStringExtra("Lot");
        String season = intent.getStringExtra("Season");
        String commodityID = intent.getStringExtra("Commodity");
        // When the lot text contains "(", only the part before the first "(" is used as the lot
        // ID: "L12(3)" queries "L12", while "L12" is passed through unchanged.
        if(lot.contains("(")){
            String[] splitString = lot.split("\\(");
            String updatedLotID = splitString[0];
            modelQRS = DatabaseUtils.getQRDetailsofParticularLot(this, updatedLotID, season, commodityID, appPreferences.getCenterID());
        }else {
            modelQRS = DatabaseUtils.getQRDetailsofParticularLot(this, lot, season, commodityID, appPreferences.getCenterID());
        }

    }

    private void initUI(){
        linearLayoutList= findViewById(R.id.list_linear_layout);
        listLands       = findViewById(R.id.listview_qr_details);

        // A null or empty result sets no adapter, so the list view stays blank.
        if(modelQRS != null && modelQRS.size() != 0){
            adapter = new ViewQRDataAdapter(this, modelQRS);
            listLands.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
