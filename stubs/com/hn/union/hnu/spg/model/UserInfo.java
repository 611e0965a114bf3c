// Stand-in for the union SDK (no registry serves it): an app brings the real SDK in its place.
package com.hn.union.hnu.spg.model;

public class UserInfo {
}
