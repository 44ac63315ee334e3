package com.cyterix.android_dress_fairytale2;

import com.android.dress.library.simple.Globals;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleFlower extends QuadParticleSystem {

	/**
	 * Creates a particle emitter with 250 particles and will
	 * not die until you call setAutoRemoveWhenFinish(true).
	 */
	public static ParticleSystem make() {
		return new ParticleFlower();
	}
	
	protected ParticleFlower() {
		this(250);
	}

	/**
	 * Creates a particle emitter and will not die
	 * until you call setAutoRemoveWhenFinish(true).
	 * 
	 * @param particleCount Max particle count.
	 */
	protected ParticleFlower(int particleCount) {
		super(particleCount);
		
		// duration
		setDuration(-1);
		
		// Gravity mode: gravity
		setParticleGravity(10, -10);
		// Gravity mode: speed of particles
		setDirectionAngleVariance(-90, 5);
		setSpeedVariance(50, 10);
		
		// Gravity mode: radial
		setRadialAccelerationVariance(0, 1);
		
		// Gravity mode: tangential
		setTangentialAccelerationVariance(0, 1);
		
		// The size of vary,The wider the range, the wider particles dispersion range
		setParticlePositionVariance(30, 30, 30, 30);
		
		// life of particles
		setLifeVariance(0.7f, 0);
		
		// size, in pixels
		setStartSizeVariance(Globals.RES_SCALE*30, 5);
			
		// emits per second
		setEmissionRate(20);
		
		setTexture(Texture2D.make("ui/loadingPage/star.png"));
		setBlendAdditive(false);

	}
}
