// Stand-in for the location SDK's statistics states (the maker's): whether a collected sample can be sent.
package app.gps;

public enum StatState {
    invalid,
    valid
}
