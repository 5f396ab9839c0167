/*
 * Implements the native-ad renderer contract. createView supplies one reusable inflated layout,
 * and renderAdView fills it from a CustomNativeAd. Self-rendered ads get title, description, icon,
 * logo and media; express ads show only their own media view. While rendering, it rebuilds a list
 * of views to be made clickable, which getClickView hands to the caller afterwards. The inflated
 * view and click list belong to the instance and are overwritten by each call.
 */
package com.TorriNia.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.dalraria.fdds.R;

import java.util.ArrayList;
import java.util.List;

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {

    Context mContext;
    int mNetworkType;
    /**
     * Rebuilt on every renderAdView; only the app's text views and fallback image views are added,
     * never SDK-supplied icon or media views, and the express branch adds nothing.
     */
    List<View> mClickView = new ArrayList<>();

    /**
     * Inflated once and reused across createView calls.
     */
    View mDevelopView;

    /**
     * Inflates with a null parent the first time, then detaches the cached view from any earlier
     * parent, since adding a view that already has a parent throws.
     */
    @Override
    public View createView(Context context, int networkType) {
        if (mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        this.mNetworkType = networkType;
        if (mDevelopView.getParent()!=null){
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    public NativeDemoRender(Context context) {
        this.mContext = context;
    }

    /**
     * Everything is reset first because the same view may have shown an earlier ad; stale text,
     * images or child views would otherwise remain.
     */
    @Override
    public void renderAdView(View view, CustomNativeAd mediaAd) {
        mClickView.clear();
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        TextView callToAction = view.findViewById(R.id.native_ad_install_btn);
        TextView adfrom = view.findViewById(R.id.native_ad_from);
        FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconImageView = view.findViewById(R.id.native_ad_image);
        ATNativeImageView logoView = view.findViewById(R.id.native_ad_logo);

        title.setText("");
        desc.setText("");
        callToAction.setText("");
        adfrom.setText("");
        title.setText("");
        mediaView.removeAllViews();
        iconImageView.removeAllViews();
        logoView.setImageDrawable(null);

        // Width is read before any children are added; it is 0 if the container has not been laid
        // out yet.
        View mediaAdView = mediaAd.getAdMediaView(mediaView, mediaView.getWidth());

        // Express ads draw their own content, so the app's text, icon and logo views are hidden
        // and only the media view is attached.
        if (!mediaAd.isNativeExpress()) {
            title.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            callToAction.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.VISIBLE);

            View iconView = mediaAd.getAdIconView();
            ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);

            // Without an SDK icon view, the icon is loaded from its URL into a new image view,
            // which is also registered as clickable.
            if (iconView == null) {
                iconImageView.addView(atNativeImageView);
                atNativeImageView.setImage(mediaAd.getIconImageUrl());
                mClickView.add(atNativeImageView);
            } else {
                iconImageView.addView(iconView);
            }

            if (!TextUtils.isEmpty(mediaAd.getAdChoiceIconUrl())) {
                logoView.setImage(mediaAd.getAdChoiceIconUrl());
            }
            if (mediaAdView != null) {
                // A view can have only one parent, so the SDK view is detached from any earlier
                // container first.
                if (mediaAdView.getParent() != null) {
                    ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
                }

                mediaView.addView(mediaAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ATNativeImageView atNativeMediaAdView = new ATNativeImageView(mContext);
                atNativeMediaAdView.setImage(mediaAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                atNativeMediaAdView.setLayoutParams(layoutParams);
                mediaView.addView(atNativeMediaAdView, layoutParams);
                mClickView.add(atNativeMediaAdView);
            }

            title.setText(mediaAd.getTitle());
            desc.setText(mediaAd.getDescriptionText());
            callToAction.setText(mediaAd.getCallToActionText());

            // The source label is hidden when empty so no blank row takes space.
            if (!TextUtils.isEmpty(mediaAd.getAdFrom())) {
                adfrom.setText(mediaAd.getAdFrom() != null ? mediaAd.getAdFrom() : "");
                adfrom.setVisibility(View.VISIBLE);
            } else {
                adfrom.setVisibility(View.GONE);
            }

            mClickView.add(title);
            mClickView.add(desc);
            mClickView.add(callToAction);
        } else {

            title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            callToAction.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);
            if (mediaAdView!=null) {
                if (mediaAdView.getParent()!=null){
                    ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
                }
                mediaView.addView(mediaAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Returns the live list, not a copy; read it after renderAdView, since the next render clears
     * it.
     */
    public List<View> getClickView() {
        return mClickView;
    }

}
