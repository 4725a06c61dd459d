/*
 * Places the candidate strip in a frame of the root view. It inflates the container, registers its
 * CandidateView as this service's controller, swaps supplied views into the frame, and keeps the
 * frame's visibility and mCandidatesVisibility in step. initViews must run first, since the other
 * methods use mCandidatesFrame.
 */
package com.zalnevik.kb.l8;

import android.view.View;
import android.widget.FrameLayout;

import com.zalnevik.R;
import com.zalnevik.core.util.Logger;
import com.zalnevik.ims.kb.AbstractLatinIme;

public class TbLatinIme extends AbstractLatinIme {
    private static final Logger logger = Logger.getLogger(TbLatinIme.class.getSimpleName());
    // --- layout ---
    FrameLayout mCandidatesFrame;

    /**
     * Inflated without a parent, so no parent layout params apply yet.
     */
    @Override
    protected CandidateViewContainer buildTbCandidateViewContainer() {
        // create candidate view container
        CandidateViewContainer view = (CandidateViewContainer) getLayoutInflater().inflate(R.layout.candidates, null);
        // initialize top container
        view.initViews();
        // find the candidate view itself
        final CandidateView cv = (CandidateView) view.findViewById(R.id.candidates);
        // finish setting up the candidate view
        cv.setService(this); // set candidates service
        // cv both holds this service and acts as its controller, linking the two both ways.
        setTbCandidateController(cv); // set candidates controller
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // find our views
        mCandidatesFrame = (FrameLayout) mRootView.findViewById(R.id.candidatesArea);
        // set up our views
        mCandidatesFrame.setVisibility(mCandidatesVisibility);
    }

    @Override
    protected void onTbComputeInsets(final int[] locationOnScreen) {
        // When the frame is hidden, locationOnScreen keeps whatever values the caller passed in.
        if (mCandidatesFrame.getVisibility() == View.VISIBLE) {
            mCandidatesFrame.getLocationInWindow(locationOnScreen);
        }
    }

    @Override
    public void setCandidatesView (final View view) {
        // Clearing first keeps at most one candidate view in the frame, spanning its width and
        // wrapping its height.
        mCandidatesFrame.removeAllViews();
        mCandidatesFrame.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    protected void updateCandidatesVisibility(boolean showCandidatesArea) {
        final int visibility = showCandidatesArea ? View.VISIBLE : getCandidatesHiddenVisibility();
        // The frame is touched only when the value changes, so repeated calls with the same flag
        // do nothing.
        if (mCandidatesVisibility != visibility) {
            mCandidatesFrame.setVisibility(visibility);
            mCandidatesVisibility = visibility;
        }
    }

    @Override
    protected Integer getVoicePunctuationHintLayoutId() {
        return R.layout.voice_punctuation_hint;
    }
}
