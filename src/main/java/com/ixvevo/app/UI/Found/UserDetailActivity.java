package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.Api.AResponse.model.WebViewModel;

/**
 * A user's profile page (H5, Html5Url.FOUND_USER_DETAIL_URL), hosted like every H5 page of the
 * found module.
 */
public class UserDetailActivity extends Html5Activity {

    public static void newInstance(Context context, WebViewModel webViewModel) {
        // No new-task flag is added, so the context has to be an activity; an application context
        // makes startActivity throw.
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("WebViewModel", webViewModel);
        context.startActivity(intent);
    }
}
