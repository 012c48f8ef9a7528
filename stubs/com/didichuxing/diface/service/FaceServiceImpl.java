// Stand-in for the face-verification SDK's registered service implementation.
package com.didichuxing.diface.service;

import com.didi.face.api.FaceService;

public class FaceServiceImpl implements FaceService {
}
