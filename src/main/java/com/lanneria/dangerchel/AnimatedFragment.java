/*
 * Base fragment that replays two alpha animations on the host activity's frame_holder view each
 * time it resumes.
 */
package com.lanneria.dangerchel;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnimatedFragment extends Fragment {

    /**
     * Firebase Analytics
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onResume() {
        super.onResume();

        // The host activity must contain a view with id frame_holder, or startAnimation below is
        // called on null.
        View mHolder = getActivity().findViewById(R.id.frame_holder);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_from_1_to_0);
        mHolder.startAnimation(animation);

        // startAnimation replaces the animation set just above within the same call, so this
        // second animation is the one that plays.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_from_0_to_1);
        mHolder.startAnimation(animation);
    }

}
