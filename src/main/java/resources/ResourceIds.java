package resources;

import org.cocos2dx.javascript.R;

public class ResourceIds {
    public static final int adSdkKeyRes = R.string.ad_sdk_key;
    // The Google server client id that Google login asks for.
    public static final int thirdIdRes = R.string.third_id;
}
