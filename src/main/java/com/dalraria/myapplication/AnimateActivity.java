/*
 * Shows a screen with three dots and animates the first one. It builds a property-animation set
 * that grows and fades the dot in, then shrinks it, then holds it at normal size, and attaches a
 * listener that toasts when the set ends. It also loads a tween animation from a resource, gives
 * it a four-second duration, and starts it on the first dot, toasting each time it repeats.
 */
package com.dalraria.myapplication;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class AnimateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animate);


        ImageView dot1 = findViewById(R.id.dot1);
        ImageView dot2 = findViewById(R.id.dot2);
        ImageView dot3 = findViewById(R.id.dot3);
        ObjectAnimator scaleYGrow1 = ObjectAnimator.ofFloat(dot1, "scaleY", 1.0f, 2f);
        ObjectAnimator scaleXGrow1 = ObjectAnimator.ofFloat(dot1, "scaleX", 1.0f, 2f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(dot1, "alpha", .5f, 1f);
        ObjectAnimator scaleYShrink1 = ObjectAnimator.ofFloat(dot1, "scaleY", 2f, 1f);
        ObjectAnimator scaleXShrink1 = ObjectAnimator.ofFloat(dot1, "scaleX", 2f, 1f);
        // Animating from 1 to 1 changes nothing visible; it forms a last stage that keeps the dot
        // at normal size for one duration.
        ObjectAnimator scaleYOrigin1 = ObjectAnimator.ofFloat(dot1, "scaleY", 1f, 1f);
        ObjectAnimator scaleXOrigin1 = ObjectAnimator.ofFloat(dot1, "scaleX", 1f, 1f);

        AnimatorSet childAnimSet = new AnimatorSet();


        childAnimSet.play(scaleYGrow1).with(scaleXGrow1).with(alpha1);//设置1与2，3同时执行
        // before() keys on the node, not the group, so hanging the shrink pair off alpha1 makes it
        // start only after the whole grow/fade group has ended.
        childAnimSet.play(alpha1).before(scaleYShrink1);
        childAnimSet.play(scaleYShrink1).with(scaleXShrink1);
        // The same chaining makes the hold stage follow the shrink pair, giving three stages in
        // sequence: grow, shrink, hold.
        childAnimSet.play(scaleXShrink1).before(scaleYOrigin1);
        childAnimSet.play(scaleYOrigin1).with(scaleXOrigin1);

        // A duration set on the AnimatorSet overrides each child's own duration, so every stage
        // lasts 3000 ms and the three stages take 9000 ms in all.
        childAnimSet.setDuration(3000);

        childAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // onAnimationEnd fires once for the set as a whole, after its last stage ends, not
                // once for each child animator.
                Toast.makeText(AnimateActivity.this, "finish", Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // setDuration replaces whatever duration the resource declares, so each cycle of this
        // animation lasts 4000 ms.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.test2);
        shake.setDuration(4000);
        //设置监听对象
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // This callback only runs if the animation actually repeats, and that depends on
                // the repeat settings in the loaded resource.
                Toast.makeText(AnimateActivity.this,
                                "repeat",
                                Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // A tween animation changes only how the view is drawn; the view's real scale, alpha and
        // position properties stay as they were.
        dot1.startAnimation(shake);
    }
}
