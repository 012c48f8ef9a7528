// Stand-in for the foundation library's extension marker (ServiceRegistry registers its implementations).
package com.didichuxing.foundation.util;

public interface Extension {
}
