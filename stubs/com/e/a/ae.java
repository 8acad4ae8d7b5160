/*
 * Stand-in for the app's image loader, which no registry serves: ae.a(context).a(url).a(imageView)
 * loads url into imageView through Picasso.
 */
package com.e.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ae {
    private final Picasso picasso;

    private ae(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ae a(Context context) {
        return new ae(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public void a(ImageView view) {
            creator.into(view);
        }
    }
}
