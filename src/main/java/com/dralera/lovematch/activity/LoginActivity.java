package com.dralera.lovematch.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that the splash opens for a logged-out user. */
public class LoginActivity extends AppCompatActivity {
}
