// Stand-in for the engine's WYHypotrochoidConfig: the project only declares a field of this type.
package com.wiyun.engine.types;

public class WYHypotrochoidConfig {
}
