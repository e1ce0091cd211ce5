/*
 * Hosts the try-on screen, which is built for an album id or reused with a recognised photo.
 * startWithSuit brings a running instance to the top, where onNewIntent swaps in the new intent,
 * reloads an album if one is given and shows the photo. init does the same showing on first start.
 * Back is handed to the impl.
 */
package com.ixvevo.app.UI.AI;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuitAblumsRes;
import com.ixvevo.app.UI.AI.impl.NailAiResultView;
import com.ixvevo.app.UI.AI.presenter.AiNailPresenter;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * The AI nail try-on: nail suits drawn on the sample hand or on a recognised photo.
 */
public class NailAIActivity extends BaseNormalActivity {

    /**
     * Shows the recognised photo with its suits; with no photo the screen shows the sample hand.
     */
    public static void startWithSuit(Context context, String sourceImagePath, NailSuitAblumsRes suit) {
        Intent intent = new Intent(context, NailAIActivity.class);
        intent.putExtra("imagePath", sourceImagePath);
        intent.putExtra("suit", suit);
        // CLEAR_TOP with SINGLE_TOP closes the screens above a running instance and delivers the
        // intent to its onNewIntent instead of starting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Shows the suits of one album.
     */
    public static void startWithAlbum(Context context, String albumsId) {
        Intent intent = new Intent(context, NailAIActivity.class);
        intent.putExtra("albumId", albumsId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        mImpl = new NailAiResultView<>(this, getIntent().getStringExtra("albumId"));
        mPresenter = new AiNailPresenter(mImpl);
        mImpl.init();
        showResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this intent's extras rather than
        // those of the first one.
        setIntent(intent);
        if (intent.hasExtra("albumId")) {
            ((NailAiResultView) mImpl).loadAlbum(intent.getStringExtra("albumId"));
        }
        showResult(intent);
    }

    private void showResult(Intent intent) {
        String path = intent.getStringExtra("imagePath");
        // An intent without imagePath, such as one from startWithAlbum, shows no photo.
        if (path != null) {
            ((NailAiResultView) mImpl).showRecognizedResult(path, (NailSuitAblumsRes) intent.getSerializableExtra("suit"));
        }
    }

    @Override
    public void onBackPressed() {
        ((NailAiResultView) mImpl).goBack();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_nail_ai;
    }
}
