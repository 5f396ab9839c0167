/*
 * Loads and shows a rewarded video ad, with this activity acting as the ad's event listener. The
 * first button makes a new RewardVideoAD, clears the flags and requests an ad; the SDK then calls
 * onADLoad, which sets adLoaded. The second button shows the ad only if it has loaded, has not
 * been shown yet, and is at least one second away from expiring; otherwise it shows a toast giving
 * the reason. The other callbacks log each event, or toast the error code and message.
 */
package com.dalraria.myapplication;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Locale;

public class GameActivity extends AppCompatActivity implements RewardVideoADListener{

    /**
     * These IDs are passed to every RewardVideoAD that the load button creates.
     */
    String appId = "YOUR_APP_ID";
    String posId = "YOUR_POS_ID";

    /**
     * Only onADLoad sets this to true, and the show button checks it before showing anything.
     */
    private boolean adLoaded;
    private boolean videoCached;
    private RewardVideoAD rewardVideoAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Toast.makeText(this,
                "11111",
                Toast.LENGTH_SHORT)
                .show();


        Button loadButton=findViewById(R.id.button);
        loadButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A new ad object on every tap drops the previous ad, so hasShown() starts out
                // false again.
                rewardVideoAD = new RewardVideoAD(GameActivity.this, appId, posId,   GameActivity.this, true);
                // Clearing the flags before the request makes the show button wait for this
                // request's onADLoad rather than an earlier one.
                adLoaded = false;
                videoCached = false;


                rewardVideoAD.loadAD();
            }
        });

        Button showButton=findViewById(R.id.button2);
        showButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (!adLoaded || rewardVideoAD == null) {
                    Toast.makeText(GameActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (rewardVideoAD.hasShown()) {
                    Toast.makeText(GameActivity.this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The expiry timestamp uses the elapsedRealtime clock. With an expiry of 50000 and
                // a delta of 1000, the ad can be shown only while elapsedRealtime is below 49000.
                long delta = 1000;
                //判断广告是否仍在有效期内，过期的广告不能再展示
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(GameActivity.this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void onClick(View v) {

    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        // The expiry is turned into wall-clock time by adding the remaining time to
        // currentTimeMillis: an expiry of 50000 at elapsed time 20000 gives now plus 30 s.
        Toast.makeText(
                this,
                "load ad success ! " + "expireTime = " + new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()), Toast.LENGTH_LONG).show();
        Log.d("TAG", "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i("TAG", "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i("TAG", "onADShow");

    }

    @Override
    public void onADExpose() {
        Log.i("TAG", "onADExpose");

    }

    @Override
    public void onReward() {
        Log.i("TAG", "onReward");

    }

    @Override
    public void onADClick() {
        // The click URL is read from the ad's extras map under the key "clickUrl".
        Log.i("TAG", "onADClick clickUrl: " + rewardVideoAD.getExts().get("clickUrl"));
    }

    @Override
    public void onVideoComplete() {
        Log.i("TAG", "onVideoComplete");
    }

    @Override
    public void onADClose() {
            Log.i("TAG", "onADClose");
    }
    @Override
    public void onError(AdError adError) {
        // The numeric code goes into %d and the message into %s, formatted with the device's
        // default locale.
        Toast.makeText(
                this,
                String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();

    }
}
