// Stand-in for the engine's ParticleSystem: keeps the emitter's settings, draws no particles.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.Map;

public class ParticleSystem extends Node {
	private final Map<String, float[]> settings = new HashMap<>();
	private final int particleCount;
	private Texture2D texture;
	private boolean blendAdditive;

	protected ParticleSystem(int particleCount) {
		this.particleCount = particleCount;
	}

	public int getParticleCount() {
		return particleCount;
	}

	/** The values last given to set&lt;name&gt;, e.g. "EmissionRate". */
	public float[] getSetting(String name) {
		return settings.get(name);
	}

	private void keep(String name, float... values) {
		settings.put(name, values);
	}

	public void setDuration(float duration) {
		keep("Duration", duration);
	}

	public void setParticleGravity(float x, float y) {
		keep("ParticleGravity", x, y);
	}

	public void setDirectionAngleVariance(float angle, float variance) {
		keep("DirectionAngleVariance", angle, variance);
	}

	public void setSpeedVariance(float speed, float variance) {
		keep("SpeedVariance", speed, variance);
	}

	public void setRadialAccelerationVariance(float accel, float variance) {
		keep("RadialAccelerationVariance", accel, variance);
	}

	public void setTangentialAccelerationVariance(float accel, float variance) {
		keep("TangentialAccelerationVariance", accel, variance);
	}

	public void setParticlePositionVariance(float x, float y, float xVariance, float yVariance) {
		keep("ParticlePositionVariance", x, y, xVariance, yVariance);
	}

	public void setLifeVariance(float life, float variance) {
		keep("LifeVariance", life, variance);
	}

	public void setStartSizeVariance(float size, float variance) {
		keep("StartSizeVariance", size, variance);
	}

	public void setEmissionRate(float rate) {
		keep("EmissionRate", rate);
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setBlendAdditive(boolean additive) {
		blendAdditive = additive;
	}

	public boolean isBlendAdditive() {
		return blendAdditive;
	}
}
