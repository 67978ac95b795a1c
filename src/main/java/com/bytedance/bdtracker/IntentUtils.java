/*
 * Turns link strings into Android intents and checks them against installed apps through the
 * PackageManager of the shared AppContext. openDeepLink is the main path: it parses the link,
 * strips any explicit target and URI-grant flags, tries the requested package, then any handler,
 * and reports the branch taken as a DownloadResult with a numeric code and a JSON message.
 * launchIntentInApp and getResolverPackages serve only that path. The other public helpers stand
 * alone: isIntentResolvable only queries, while openInBrowser, openUrlInPackage and dialPhone
 * start an activity and return true once startActivity returns.
 */
package com.bytedance.bdtracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntentUtils {
    /**
     * True only when the string parses as an intent URI and at least one activity matches it; an
     * empty string, a parse error (printed) or zero matches give false.
     */
    public static boolean isIntentResolvable(String uri) {
        try {
            if (!TextUtils.isEmpty(uri)) {
                // URI_INTENT_SCHEME accepts intent: URIs carrying action, package and extras as
                // well as plain URIs such as http links.
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                List<ResolveInfo> activities = AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                if (activities.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Result codes: 10 an activity in the requested package matches, 11 some activity matches and
     * no package was given, 21 the package cannot handle the link but another app can, 22 no
     * handler, 20 empty link, 23 an exception. For 10 and 11 the intent is only resolved and
     * prepared; nothing here starts it. The message is normally the JSON text with deepLink,
     * package and msg.
     */
    public static com.ak.torch.base.model.DownloadResult openDeepLink(String deepLink, String packageName) {
        com.ak.torch.base.model.DownloadResult<String> downloadResult = new com.ak.torch.base.model.DownloadResult<>();
        JSONObject jsonObject = new JSONObject();
        // Filled in its own try so that a JSON failure here does not stop the link from being
        // tried.
        try {
            jsonObject.put("deepLink", deepLink);
            jsonObject.put("package", packageName);
        } catch (JSONException e) {
        }
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
                // Clearing component and selector drops any explicit target written into the link,
                // so matching depends only on the intent's own fields and the package set below.
                intent.setComponent(null);
                intent.setSelector(null);
                // Removing the four grant flags means the link-supplied intent carries no read,
                // write, persistable or prefix URI permission grants.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // With a package given it is tried first; for example, a link for package P that
                // only app Q handles ends with code 21 and a msg naming Q.
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                    if (launchIntentInApp(intent)) {
                        String resolverPackages = getResolverPackages(intent);
                        downloadResult.code = 10;
                        jsonObject.put("msg", resolverPackages);
                        downloadResult.message = jsonObject.toString();
                        downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.SUCCESS;
                    } else {
                        // Dropping the package asks whether any other app could handle the link;
                        // even when one can, the status stays FAILURE because the requested
                        // package could not.
                        intent.setPackage(null);
                        if (AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0) {
                            String resolverPackages = getResolverPackages(intent);
                            downloadResult.code = 21;
                            jsonObject.put("msg", resolverPackages);
                            downloadResult.message = jsonObject.toString();
                            downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.FAILURE;
                        } else {
                            // Nothing handles the link; msg tells whether ConfigChecker reports
                            // the package as installed but disabled, installed, or absent.
                            downloadResult.code = 22;
                            if (ConfigChecker.isInstalled(packageName)) {
                                if (ConfigChecker.isDisabled(packageName)) {
                                    jsonObject.put("msg","app had disabled");
                                } else {
                                    jsonObject.put("msg","app had installed");
                                }

                            } else {
                                jsonObject.put("msg","no_app");
                            }
                            downloadResult.message = jsonObject.toString();
                            downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.FAILURE;
                        }
                    }
                } else {
                    // Without a package any matching app counts: code 11 on a match, otherwise 22
                    // with msg no_app.
                    if (launchIntentInApp(intent)) {
                        String resolverPackages = getResolverPackages(intent);
                        downloadResult.code = 11;
                        jsonObject.put("msg", resolverPackages);
                        downloadResult.message = jsonObject.toString();
                        downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.SUCCESS;
                    } else {
                        downloadResult.code = 22;
                        jsonObject.put("msg", "no_app");
                        downloadResult.message = jsonObject.toString();
                        downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.FAILURE;
                    }
                }
                // Every non-empty link returns here or in the catch, so the code-20 tail below
                // runs only for a null or empty link.
                return downloadResult;
            }
        } catch (Throwable e) {
            // Reached by a URISyntaxException from parseUri, a JSONException from the puts, or
            // anything thrown by the package queries or ConfigChecker calls.
            com.ak.base.log.AdLogger.logError(e);
            downloadResult.code = 23;
            try {
                try {
                    // A null exception message becomes the text null, and URL-encoding limits the
                    // msg to form-encoded characters.
                    jsonObject.put("msg", URLEncoder.encode(String.valueOf(e.getMessage()), "UTF-8"));
                    downloadResult.message = jsonObject.toString();
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    jsonObject.put("msg", "exception_encode_failed");
                    downloadResult.message = jsonObject.toString();
                }
            } catch (JSONException jsonException) {
                downloadResult.message = "JSONException";
            }
            downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.FAILURE;
            return downloadResult;
        }
        downloadResult.code = 20;
        try {
            jsonObject.put("msg", "link_empty");
            downloadResult.message = jsonObject.toString();
        } catch (JSONException e) {
            downloadResult.message = "JSONException";
        }
        downloadResult.status = com.ak.torch.base.model.DownloadResult.ResultStatus.FAILURE;
        return downloadResult;
    }

    /**
     * Joins package and label of every activity matching the intent with underscores; matches in
     * packages p and q labelled A and B build p_A_q_B_, and the trailing underscore is cut to give
     * p_A_q_B. No match yields an empty string; an error returns whatever was built so far.
     */
    private static String getResolverPackages(Intent intent) {
        String packageName = "";
        try {
            List<ResolveInfo> activities = AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (activities.size() > 0) {
                for (ResolveInfo resolveInfo : activities) {
                    packageName = packageName.concat(resolveInfo.activityInfo.packageName + "_" + ConfigChecker.getAppLabel(resolveInfo.activityInfo.packageName) + "_");
                }
                packageName = packageName.substring(0, packageName.length() - 1);
            }
        } catch (Throwable e) {
        }
        return packageName;
    }

    /**
     * Checks that some activity matches and, if so, readies the intent for launch from a
     * non-activity context: NEW_TASK, the caller's package as the browser application id extra,
     * then ConfigChecker.prepareIntent. It starts nothing, and with no match the intent is left
     * unchanged.
     */
    private static boolean launchIntentInApp(Intent intent) {
        if (AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0) {
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.android.browser.application_id", AppContext.getContext().getPackageName());
            ConfigChecker.prepareIntent(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries the default ACTION_VIEW handler for the URL and, only on ActivityNotFoundException, an
     * explicit browser activity class; other exceptions are not caught here. NEW_TASK lets
     * startActivity work from a context that is not an activity.
     */
    public static boolean openInBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(browserIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    AppContext.getContext().startActivity(browserIntent);
                    return true;
                } catch (ActivityNotFoundException notFoundException) { }
            }
        }
        return false;
    }

    /**
     * Opens the URL only inside the named package: ACTION_VIEW handlers for the trimmed URL are
     * listed, and the first one in packageName is made explicit and started. False on empty input,
     * no such handler, or any throwable, including a failing start.
     */
    public static boolean openUrlInPackage(String packageName, String url) {
        try {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
                return false;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url.trim());
            intent.setData(uri);
            List<ResolveInfo> list = AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            if (list.size() > 0) {
                for (ResolveInfo info : list) {
                    if (packageName.equals(info.activityInfo.packageName)) {
                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call; any exception
     * while starting it gives false.
     */
    public static boolean dialPhone(String phoneNumber) {
        try {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent dialer = new Intent(Intent.ACTION_DIAL, uri);
            dialer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(dialer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
