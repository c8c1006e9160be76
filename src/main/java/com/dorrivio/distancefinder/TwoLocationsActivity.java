/*
 * Reads a source and a destination typed as free text and passes both to DistanceActivity as
 * Intent extras; onFindDistance uses the two fields that onCreate looks up, so it works only after
 * onCreate.
 */
package com.dorrivio.distancefinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.phoneutils.admobsdk.NativeBaseActivity;

public class TwoLocationsActivity extends NativeBaseActivity {
    private EditText etSource, etDestination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_locations);
        initNativeTemplateAd();
        etSource = findViewById(R.id.etSource);
        etDestination = findViewById(R.id.etDestination);
    }

    public void onFindDistance(View view) {
        // Both texts go as typed, empty ones included; nothing is checked here.
        startActivity(new Intent(this, DistanceActivity.class)
                .putExtra(DistanceActivity.EXTRA_SOURCE, etSource.getText().toString())
                .putExtra(DistanceActivity.EXTRA_DESTINATION, etDestination.getText().toString()));
    }
}
