package com.dalraria.gamelibrary.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the SDK's screens; the hall's page closes its screen through it.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
