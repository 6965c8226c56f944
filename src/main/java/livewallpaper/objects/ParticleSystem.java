/*
 * Wraps a libGDX particle effect loaded from data/, of which only the first emitter is drawn. The
 * mode string decides how it is used: LOOP makes it continuous, an owner in DIED mode calls stop()
 * and later play() for a single burst, and DRAG lets touchDragged move it.
 */
package livewallpaper.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class ParticleSystem 
{
   int emitterIndex;
   private boolean TouchEnable=false;

    int particleCount = 10;
    private ParticleEffect effect;
    private Array<ParticleEmitter> emitters;
    private String mType;
 
    public ParticleSystem(String ParticleFile,float x,float y, String pType) 
    {	
    	effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/"+ParticleFile), Gdx.files.internal("data"));
        effect.setPosition(x,y);
        // The list is copied before the effect's own list is cleared, so emitters keeps every
        // emitter while only the first one is drawn.
        emitters = new Array<ParticleEmitter>(effect.getEmitters());
        effect.getEmitters().clear();
        effect.getEmitters().add(emitters.get(0));
        
        mType = pType;
        if (mType.equals("LOOP"))
        {
        	setLoop(true);
        }
    }

    public void setPosition(float x, float y)
    {
    	if (effect != null)
    	{
    		effect.setPosition(x, y);
    	}
    }
    
    public void setScale(float pScale)
    {
    	// Multiplies the emitter's scale and velocity ranges by pScale, and repeated calls
    	// compound. For example, a high max of 2 with pScale 0.5 becomes 1.
    	float scaling = effect.getEmitters().get(0).getScale().getHighMax();
    	effect.getEmitters().get(0).getScale().setHigh(scaling * pScale);

    	scaling = effect.getEmitters().get(0).getScale().getLowMax();
    	effect.getEmitters().get(0).getScale().setLow(scaling * pScale);
    	
    	scaling = effect.getEmitters().get(0).getVelocity().getHighMax();
    	effect.getEmitters().get(0).getVelocity().setHigh(scaling * pScale);

    	scaling = effect.getEmitters().get(0).getVelocity().getLowMax();
    	effect.getEmitters().get(0).getVelocity().setLow(scaling * pScale);    
    	
    }
    public void render(SpriteBatch batch, float delta)
    {
    		effect.draw(batch, delta);
    }
    public boolean touchDragged(int x, int y, int pointer) 
    {
        if (mType.equals("DRAG"))
        {
        	// Screen y grows downward, so it is flipped into world y.
        	effect.setPosition(x, Gdx.graphics.getHeight() - y);
        }
	        return false;
    }

    public boolean touchDown(int x, int y, int pointer, int newParam)
    {
    	
		effect.setPosition(x, Gdx.graphics.getHeight() - y);
    	ParticleEmitter emitter = emitters.get(emitterIndex);
    	emitter.setContinuous(true);
    	particleCount=100;
    	// ensure we're not going negative.
    	particleCount = Math.max(0, particleCount);
    	// adjust maximum particle count if the count is greater than the maximum.
    	if (particleCount > emitter.getMaxParticleCount()){
    		emitter.setMaxParticleCount(particleCount * 2);
    	}
    	// calculate emission
    	emitter.getEmission().setHigh(particleCount / emitter.getLife().getHighMax() * 1000);
    	// Makes the emitter at emitterIndex the only one the effect draws.
    	effect.getEmitters().clear();
    	effect.getEmitters().add(emitter);
        return false;
    }

    public void touchUp(int x, int y, int pointer, int button) 
    {
    	emitters.get(emitterIndex).setContinuous(false);
    }
    
    public void setLoop(boolean b)
    {
        ParticleEmitter emitter = emitters.get(emitterIndex);
        emitter.setContinuous(b);
    }
    public void stop()
    {
    	// A max particle count of 0 hides the emitter, and play() raises it to 200 because 100
    	// exceeds 0.
    	emitters.get(0).setContinuous(false);
    	emitters.get(0).reset();
    	emitters.get(0).setMaxParticleCount(0);
    }
    public void play()
    {
    	emitters.get(0).reset();
    	emitters.get(0).setContinuous(false);
    	particleCount=100;
    	particleCount = Math.max(0, particleCount);
    	if (particleCount > emitters.get(0).getMaxParticleCount()){
    		emitters.get(0).setMaxParticleCount(particleCount * 2);
    	}
    	// Emitter life is in milliseconds, so this gives particles per second: 100 particles with
    	// a 500 ms life give 200.
    	emitters.get(0).getEmission().setHigh(particleCount / emitters.get(0).getLife().getHighMax() * 1000);
    }

}
