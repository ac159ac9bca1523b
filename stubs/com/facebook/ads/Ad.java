// Stand-in for Facebook Audience Network's Ad (com.facebook.ads, not served by a registry): the type its callbacks pass.
package com.facebook.ads;

public interface Ad {
}
