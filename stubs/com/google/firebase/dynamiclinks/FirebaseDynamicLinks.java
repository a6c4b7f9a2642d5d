// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links), which
// no package registry here serves. A small replacement written from the app's calls: it makes the
// short link itself, on the device, as <scheme>://<host of the long link>/<code>, where <code> is a
// base-36 form of a SHA-256 hash of the long link (same long link -> same short link).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Builder createDynamicLink() {
        return new Builder();
    }

    public static class Builder {
        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (longLink == null || longLink.getHost() == null) {
                return Tasks.forException(new IllegalArgumentException("No valid long link set"));
            }
            try {
                String scheme = longLink.getScheme() != null ? longLink.getScheme() : "https";
                String base = scheme + "://" + longLink.getEncodedAuthority();
                Uri shortLink = Uri.parse(base + "/" + shortCode(longLink.toString()));
                Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
                return Tasks.forResult(new ShortDynamicLink(shortLink, previewLink));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }

        private static String shortCode(String text) throws Exception {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, Arrays.copyOf(hash, 8)).toString(36);
        }
    }
}
