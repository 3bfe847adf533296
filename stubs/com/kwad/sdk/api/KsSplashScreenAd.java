// Stand-in for the Kuaishou ad SDK: a splash ad shown as a fragment: a TextView with the ad's
// title (click = ad click); when the fragment resumes the show starts and ends.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.title = "Kuaishou splash ad " + posId;
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        String title;
        SplashScreenAdInteractionListener listener;
        private boolean shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(title);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (shown || listener == null) {
                return;
            }
            shown = true;
            // The show ends on the next post, with no countdown or skip button, so onSkippedAd
            // never fires in this stub.
            listener.onAdShowStart();
            KsAdSDK.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShowEnd();
                }
            });
        }
    }
}
