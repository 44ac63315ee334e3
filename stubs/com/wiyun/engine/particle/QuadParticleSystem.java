// Stand-in for the engine's QuadParticleSystem: a ParticleSystem drawn as quads in the engine.
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
	protected QuadParticleSystem(int particleCount) {
		super(particleCount);
	}
}
