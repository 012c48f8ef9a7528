/*
 * Package-private LogService implementation that declares only a shared logger tagged "LogService"
 * and overrides no methods.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.LogService;

class LogServiceImpl implements LogService {

    static final Logger logger = LoggerFactory.getLogger("LogService");
}
