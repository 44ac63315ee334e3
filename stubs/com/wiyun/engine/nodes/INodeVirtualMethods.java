// Stand-in for the engine's INodeVirtualMethods: Java hooks of a node, told when it enters or leaves the running scene.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnExit();

	void jDraw();

	void jOnEnterTransitionDidFinish();
}
