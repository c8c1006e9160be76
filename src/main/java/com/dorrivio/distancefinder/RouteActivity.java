package com.dorrivio.distancefinder;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrivio.distancefinder.model.RouteModel;
import com.phoneutils.admobsdk.NativeBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the steps of the first leg of the route that DistanceActivity loaded, each by the names of
 * its start and end.
 */
public class RouteActivity extends NativeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        initNativeTemplateAd();
        // The extra is the RouteModel that DistanceActivity put in. Without it, routeModel is null
        // and the loop throws.
        RouteModel routeModel = (RouteModel) getIntent().getSerializableExtra("extra_route_model");
        List<String> rows = new ArrayList<>();
        // Only the first route's first leg is read, and an empty routes or legs list throws. Step
        // names must be set beforehand, or rows read "null".
        for (RouteModel.Step step : routeModel.getRoutes().get(0).getLegs().get(0).getSteps()) {
            rows.add(step.getStart_location().getName() + "\n" + step.getEnd_location().getName());
        }
        ListView listSteps = findViewById(R.id.listSteps);
        listSteps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
