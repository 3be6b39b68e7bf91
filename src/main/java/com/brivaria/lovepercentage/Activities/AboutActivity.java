package com.brivaria.lovepercentage.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaria.lovepercentage.R;

/**
 * Shows the app's name and what it does.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so back opens it again.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
