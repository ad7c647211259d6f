// Stand-in for the nav SDK's route-guidance engine wrapper (the native engine is not part of this build).
package com.didi.hawiinav.outer.navigation;

public class NavigationWrapper_V2 {
}
