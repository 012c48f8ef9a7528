// Stand-in for the face-verification SDK's service key in the app's service registry.
package com.didi.face.api;

public interface FaceService {
}
