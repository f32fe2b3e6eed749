package com.dralera.lovematch.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The home screen that the splash opens for a logged-in user. */
public class NearbyHomeActivity extends AppCompatActivity {
}
