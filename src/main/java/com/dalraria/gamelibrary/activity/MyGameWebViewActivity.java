/*
 * Shows one GameFragment, full screen, for the GameInfoData that newInstance packs into the
 * intent. onCreate reads that data back to set the orientation and the full-screen flag, prepares
 * the game folders, asks whether the screen has a notch, and adds the fragment on a first creation
 * only.
 */
package com.dalraria.gamelibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.common.FileUtils;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.GameFragment;

/**
 * The screen of the hall and of each game: it shows GameFragment for the data it is started with.
 */
public class MyGameWebViewActivity extends BaseFragmentActivity {

    public static void newInstance(Context context, GameInfoData gameInfoData) {
        Intent intent = new Intent(context, MyGameWebViewActivity.class);
        intent.putExtra("gameInfoData", gameInfoData);
        // Starting an activity from a context that is not an Activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, so the screen has to be started through newInstance's intent.
        GameInfoData data = getIntent().getParcelableExtra("gameInfoData");
        // Landscape 0 is portrait, as GameBoxImpl.isVertical reads it.
        setRequestedOrientation(data.getLandscape() == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (data.getFullScreen() == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FileUtils.createPath(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo info) {
                // This only ever sets the flag to 1; nothing here puts it back to 0.
                if (info != null && info.hasNotch) {
                    GameBoxImpl.mLiuHai = 1;
                }
            }
        });
        // On re-creation the fragment manager restores the fragment itself, so adding it again
        // would stack a second game.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, GameFragment.newInstance(data)).commit();
        }
    }
}
