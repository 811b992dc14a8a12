// Stand-in for the location SDK, which no registry serves (see README): the listener of LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
