// Stand-in for the in-house map engine's text label placed on a route.
package com.didi.map.base;

public class TextLableOnRoute {
}
