package com.dalraria.myapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalraria.gamelibrary.GameBoxImpl;

/**
 * The launcher: it opens the game box's hall and steps aside.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameBoxImpl.start(this, false);
        // Finishing at once keeps this empty screen out of the back stack behind the hall.
        finish();
    }
}
