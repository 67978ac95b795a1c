/*
 * Empty package-private interface marked @RestrictTo for library-group use.
 */
package com.bytedance.bdtracker;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface LibraryGroupMarker {}
