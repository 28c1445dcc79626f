// Stand-in for the Facebook SDK (com.facebook.share.model.ShareContent): the base of what
// ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
