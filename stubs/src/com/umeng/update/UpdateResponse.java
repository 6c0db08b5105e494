// Stand-in for the update SDK's check response: the app reads nothing from it.
package com.umeng.update;

public class UpdateResponse {
}
