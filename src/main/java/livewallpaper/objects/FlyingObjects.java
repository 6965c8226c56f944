/*
 * Runs a Box2D world of textured dynamic boxes that move in the configured direction and are
 * recycled when they leave the screen or are destroyed. The constructor builds the world, cuts the
 * sprite sheet into frame rows, calls update() to fill the spawn, velocity and limit ranges, and
 * then spawns the objects, which read those ranges. render() checks each body against the limits
 * and calls destroy(). Touch queries either pick one body to explode or drag, or push the bodies
 * near the touch.
 */
package livewallpaper.objects;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

import java.util.ArrayList;

import livewallpaper.settings.Config;

public class FlyingObjects 	{


	/**
	 * Objects are reused through initObject and never removed, so the list keeps the size set at
	 * construction.
	 */
	ArrayList<FlyingObject> flyingObjects = new ArrayList<FlyingObjects.FlyingObject>();

	/**
	 * Spawn position, velocity and scale ranges passed to random(); update() fills them, and
	 * objects read them whenever they are built or respawned.
	 */
	private float XMin;
	private float XMax;
	private float YMin;
	private float YMax;
	float VelocityXMin;
	float VelocityXMax;
	float VelocityYMin;
	float VelocityYMax;
	float ScaleMin;
	float ScaleMax;


	/**
	 * Out-of-bounds limits checked in render. For DOWN and LEFT the Min value lies beyond the Max
	 * value (for DOWN, LimitYMin is the top edge), and the comparisons for those directions are
	 * written to match.
	 */
	private float  LimitXMin;
	private float  LimitXMax;
	private float  LimitYMin;
	private float  LimitYMax;
	
	private float initX;
	private float initY;
	private boolean READY=false;

	private World mWorld;
	
	private MouseJoint mouseJoint =null;
	Body hitBody = null;
	/**
	 * These are fields because the query callbacks read them: testPoint is for the pick query and
	 * wavePoint is for the wave query.
	 */
	Vector3 testPoint = new Vector3();
	Vector3 wavePoint = new Vector3();
	Vector2 target = new Vector2();

	
	BitmapFont font;	
	
	/**
	 * Wave query callback. Returning true keeps the query going, so every body in the area is
	 * pushed. It leaves hitBody to the pick query.
	 */
	QueryCallback vague=new QueryCallback()	    
	{  
		@Override  
		public boolean reportFixture(Fixture fixture)  
		{
			// applyWaveForce casts the body's user data to FlyingObject, so the ground body must
			// not reach it.
			if (fixture.getBody() == groundBody)
			{
				Log.v("toto","groundbody");
			}
			else	
				{
					applyWaveForce(wavePoint,fixture.getBody());
				}
			return true;  
		}  
	};	
	
	/**
	 * Pick callback: the query box only narrows the candidates, so this takes the first fixture
	 * whose polygon contains testPoint and returns false to stop there.
	 */
	QueryCallback callback=new QueryCallback()	    
	{  
		@Override  
		public boolean reportFixture(Fixture fixture)  
		{

			boolean continuer = true;
			if (fixture.getBody() == groundBody)
			{
				Log.v("toto","groundbody");
			}
			else	
				if (fixture.testPoint(testPoint.x, testPoint.y)) {
					hitBody = fixture.getBody();
					continuer = false;
				}
			return continuer;
		}  
	};	

	private Body groundBody;	
	private int NbParticules =Config.NbFlyingObject;
	private String FileTextureParticule = "particule.png";
	private int ColTexture= Config.ColAnimPart;
	private int LineTexture= Config.LineAnimPart;
	/**
	 * Each sheet row is one object's animation and each column is one frame, so the frame count
	 * equals the column count.
	 */
	int NbFrame = ColTexture; 
	
	private Texture textureObject;
	private int WidthTexture;
	private int HeightTexture;
	private float WidthAnimTxt;
	private float HeightAnimTxt;	
	TextureRegion[][] frames;

	/**
	 * The world must exist before any body, and the frame sizes and update() ranges must be set
	 * before createFlyingObjects reads them.
	 */
	public FlyingObjects()
	{
		mWorld = createPhysicsWorld();
		
		textureObject = new Texture(Gdx.files.internal("data/"+FileTextureParticule));
		WidthTexture = textureObject.getWidth();
		HeightTexture = textureObject.getHeight();
		WidthAnimTxt = WidthTexture/ColTexture;
		HeightAnimTxt = HeightTexture/LineTexture;
		frames = TextureRegion.split(textureObject, WidthTexture/ColTexture, HeightTexture/LineTexture);
		
		
		update();
		BodyDef bodyDef = new BodyDef();  
		// A static body with no fixture, used only as the fixed anchor for drag mouse joints.
		groundBody = mWorld.createBody(bodyDef);

		createFlyingObjects();
		
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
	}	

	/**
	 * Gravity of magnitude Config.Gravite points toward Config.Direction, and any other value
	 * leaves mWorld unassigned. The false argument turns off body sleeping.
	 */
	private World createPhysicsWorld() {
		if (Config.Direction.equals("UP"))
		{
			mWorld = new World(new Vector2(0, Config.Gravite), false);
		}
		if (Config.Direction.equals("DOWN"))
		{
			mWorld = new World(new Vector2(0, Config.Gravite*-1), false);
		}
		if (Config.Direction.equals("RIGHT"))
		{
			mWorld = new World(new Vector2(Config.Gravite, 0), false);
		}
		if (Config.Direction.equals("LEFT"))
		{
			mWorld = new World(new Vector2(Config.Gravite*-1, 0), false);
		}
		
		return mWorld;
	}	

	public World getWorld()
	{
		return mWorld;
	}

	/**
	 * When min equals max this returns min, which update() relies on to spawn along a single edge.
	 * For example, random(2, 6) with a draw of 0.5 gives 4.
	 */
	float random(float min, float max) {
		// max - min est le nombre de valeurs possibles
		// + min décale l'intervalle en partant de 0 vers la bonne valeur
		return (float) Math.random() * (max - min) + min;
	}
	
	/**
	 * Draws all objects inside one begin/end pair, after destroying any body that has left its
	 * limits.
	 */
	public void render(SpriteBatch batch,ShapeRenderer shapeRenderer,float stateTime,float deltaTime) 
	{
		batch.begin();
		float angle;
		for(int i = 0;i < flyingObjects.size(); ++i)
		{
			FlyingObject obj = flyingObjects.get(i);
			Vector2 position = obj.getBody().getPosition();
			// Box2D gives radians; SpriteBatch expects degrees.
			angle =  MathUtils.radiansToDegrees * obj.getBody().getAngle();
			
			
			if (Config.Direction.equals("DOWN"))
			{
				if (position.y < LimitYMax || 
					position.x < LimitXMin ||
					position.x > LimitXMax ||
					position.y > LimitYMin 
					)
				{
					obj.destroy();
				}
			}
			
			if (Config.Direction.equals("UP"))
			{
				if (position.y > LimitYMax || 
					position.x < LimitXMin ||
					position.x > LimitXMax ||
					position.y < LimitYMin 
					)
				{
					obj.destroy();
				}
			}
			if (Config.Direction.equals("RIGHT"))
			{
				if (position.x > LimitXMax  
						|| position.x < LimitXMin
						|| position.y < LimitYMin
					    || position.y > LimitYMax)
						{
							obj.destroy();
						}
			}
			if (Config.Direction.equals("LEFT"))
			{
				if (position.x < LimitXMax  
						|| position.x > LimitXMin
						|| position.y < LimitYMin
					    || position.y > LimitYMax)
						{
							obj.destroy();
						}
			}
			// Using the frame centre as the origin makes scaling and rotation happen about the
			// centre, which matches the fixture box.
			batch.draw(obj.getFrame(stateTime),
					position.x, 
					position.y, 
					WidthAnimTxt/2, 
					HeightAnimTxt/2, 
					WidthAnimTxt, 
					HeightAnimTxt, 
					obj.scale,
					obj.scale,
					angle);
			if (obj.systemP != null) 
			{
				if (Config.SystemPfo.equals("LOOP"))
				{
					obj.systemP.setPosition(obj.getCenter().x,obj.getCenter().y);
					obj.systemP.render(batch, deltaTime);
				}
				if (Config.SystemPfo.equals("DIED") && obj.ANIM)
				{
					obj.systemP.setPosition(obj.getCenter().x,obj.getCenter().y);
					obj.systemP.render(batch, deltaTime);
				}				
			}
			if (Config.FlyingObjectText)
			{
				font.draw(batch, "Objects Destroyed: "+Config.FOdestroyed, 
						Config.getXPercentWorld(5), Config.getYPercentWorld(92));
				font.draw(batch, "Objects Missed: "+Config.FOmissed, 
						Config.getXPercentWorld(5), Config.getYPercentWorld(87));
			}
		}
		batch.end();		 
	}

	/**
	 * One pooled object: a body plus its row of frames. ANIM controls whether the frames advance,
	 * and ACTIVE is false from destroy() until the animation ends.
	 */
	private class FlyingObject 
	{
		private String mName;
		private TextureRegion[] mFrames;
		private Animation anim;
		private Body body;
		private float frameDuration;
		boolean isAnim;	
		private boolean ANIM= false;
		private boolean ACTIVE= true;
		private float timeBegin;

		public ParticleSystem systemP;
		
		private float scale = 1;
		private float lastTime; 
		private boolean firstime = true;
		private int lastFrame = 0;
		
		/**
		 * Only an active object adds to FOdestroyed, so touching an object during its destruction
		 * animation counts nothing.
		 */
		public void explose()
		{
			if (ACTIVE) Config.FOdestroyed++;
			destroy();
		}
 
		FlyingObject(String pName,TextureRegion[] pFrames)
		{
			timeBegin=0;
			lastTime=0;
			scale = random(ScaleMin,ScaleMax);
			lastFrame =0;
			
			mName = pName;
			mFrames = pFrames;
			PolygonShape boxPoly = new PolygonShape();
			// setAsBox takes half-extents: the fixture covers the scaled frame, centred on the frame
			// centre, as render draws it.
			boxPoly.setAsBox(WidthAnimTxt*scale/2, HeightAnimTxt*scale/2, new Vector2(WidthAnimTxt/2, HeightAnimTxt/2), 0);
			BodyDef boxBodyDef = new BodyDef();  
			boxBodyDef.type = BodyDef.BodyType.DynamicBody;
			FixtureDef itemFixture = new FixtureDef();  
			// A negative group index shared by every object stops the objects from colliding with
			// each other.
			if (!Config.FlyingObjectColide) itemFixture.filter.groupIndex=-1;
			itemFixture.shape = boxPoly;
			itemFixture.density = 1.0f;

			boxBodyDef.position.x = random(XMin,XMax);
			boxBodyDef.position.y = random(YMin,YMax);  
			boxBodyDef.fixedRotation = !Config.FlyingObjectRotate;
			body = mWorld.createBody(boxBodyDef);  
			body.createFixture(itemFixture);
			body.setLinearVelocity(random(VelocityXMin,VelocityXMax), random(VelocityYMin,VelocityYMax));
			body.setUserData(this);

			// The fixture keeps its own copy of the shape, so the temporary polygon can be
			// released.
			boxPoly.dispose();

			frameDuration = 1.0f/Config.VitesseAnim;
			if (Config.FlyingObjectAnim.equals("LOOP"))
			{
				ANIM = true;
			}
			//attach particule system;
			if (!Config.SystemPfo.equals("NONE"))
			{
				systemP = new ParticleSystem("OnFlyingObjects.p",boxBodyDef.position.x, boxBodyDef.position.y, Config.SystemPfo);
				systemP.setScale(scale);
				if (Config.SystemPfo.equals("DIED"))
				{
					systemP.stop();
				}
			}
		}

		public String getName()
		{
			return mName;
		}

		public Vector2 getCenter()
		{
			// Adds half of the unscaled frame to the body origin and returns a new vector on each
			// call.
			Vector2 pos = body.getPosition();
			Vector2 center = new Vector2();
			center.x = pos.x + WidthAnimTxt / 2;
			center.y = pos.y + HeightAnimTxt / 2;
			return center;
		}

		/**
		 * Respawns the object in place: a new random position and velocity from the current
		 * ranges, zero angle and spin, and the animation and active flags reset.
		 */
		private void initObject()
		{
			Vector2 position = new Vector2();
			position.x = random(XMin,XMax);
			position.y = random(YMin,YMax);  
	
			body.setTransform(position, 0);
			body.setLinearVelocity(random(VelocityXMin,VelocityXMax), random(VelocityYMin,VelocityYMax));
			body.setAngularVelocity(0);
			if (Config.FlyingObjectAnim.equals("LOOP") )
			{
				ANIM = true;
			}
			else
			{
				ANIM = false;
				
			}
			ACTIVE = true;
		}
		
		public Body getBody()
		{
			return body;
		}
		
		/**
		 * Deactivating recycles immediately. initObject sets ACTIVE back to true, so only destroy()
		 * leaves the object inactive, while its one-shot animation plays.
		 */
		public void setActive(boolean active)
		{
			if (active)
			{
				ACTIVE = true;
			}
			else
			{
				ACTIVE = false;
				initObject();
			}	
		}
		
		public TextureRegion getFrame(float stateTime)
		{
			if (ANIM)
			{
				if (Config.FlyingObjectAnim.equals("LOOP"))
				{
	            	return mFrames[getKeyFrame(stateTime,true)];
				}
				else
				{
	            	return mFrames[getKeyFrame(stateTime,false)];
				}
			}
			else
			{
				return mFrames[0];
			}

		}
		
		/**
		 * Keeps its own clock so each animation starts at frame 0 whatever stateTime is. lastTime
		 * moves only after a whole frame has passed, so shorter gaps add up. For example, with
		 * frameDuration 0.1 and lastTime 1.0, a stateTime of 1.25 advances two frames.
		 */
		private int getKeyFrame(float stateTime,boolean loop)
		{
			float ecartTime;
			int tmpfram;
			if (firstime)
			{
				firstime = false;
				timeBegin = stateTime;
				tmpfram=0;
				lastFrame=tmpfram;
				lastTime=stateTime;
			}
			else
			{
				ecartTime = stateTime - lastTime;
				int nbFrameJump = (int)Math.floor(ecartTime/frameDuration);
				if (nbFrameJump > 0)
				{
					lastTime = stateTime;
					lastFrame = lastFrame + nbFrameJump;
				}
				
				// Past the end, this returns the last frame and sets firstime so the next call
				// restarts at 0, and a one-shot animation respawns the object here. With NbFrame
				// 4, lastFrame 3 plus a jump of 2 gives 5, so frame 3 is returned.
				if (lastFrame >= NbFrame)
				{
					if (!loop)
					{
						setActive(false);
					}
					firstime=true;
					tmpfram = NbFrame -1;
				}
				else
				{
					tmpfram = lastFrame;
				}
			}
			return tmpfram;
		}	

		/**
		 * While inactive this does nothing, which render needs because it calls this on every
		 * frame an object stays out of bounds. A looping animation respawns the object at once;
		 * otherwise the object stops and waits for getKeyFrame.
		 */
		public void destroy() {
			if (ACTIVE)
			{
				if (systemP != null) 
				{ 			
					systemP.play();
				}
				body.setLinearVelocity(0.0f, 0.0f);
				body.setAngularVelocity(0.0f);
				if (Config.FlyingObjectAnim.equals("LOOP"))
				{
					setActive(false);
				}
				else
				{
					if (!ANIM) ANIM=true;
					ACTIVE = false;

				}
			}
		}		

	}

	private void createFlyingObjects() {
		for(int i=0;i < Config.NbFlyingObject ;++i)
		{
			// Truncating the random value picks a sheet row, and that row's frames become the
			// object's animation.
			int s = (int)random(0,LineTexture);
			flyingObjects.add(new FlyingObject("fo"+String.valueOf(i), 
					frames[s]));
		}
	}	
	
	/**
	 * The first block sets the cross-axis velocity (zero for LINEAR). Each direction block then
	 * sets the spawn edge, the travel velocity and the limits, overwriting earlier values.
	 */
	public void update() 
	{
		ScaleMin = Config.FlyingObjectScaleMin;
		ScaleMax = Config.FlyingObjectScaleMax;
		if (Config.Direction.equals("UP") || Config.Direction.equals("DOWN"))
		{
			if (Config.Fall.equals("LINEAR"))
			{
				VelocityXMin = 0;
				VelocityXMax = 0;
			}
			else
			{
				VelocityXMin = -Config.ForceMax;
				VelocityXMax = Config.ForceMax;
			}
		}
		else
		{
			if (Config.Fall.equals("LINEAR"))
			{
				VelocityYMin = 0;
				VelocityYMax = 0;
			}
			else
			{
				VelocityYMin = Config.ForceMax/2;
				VelocityYMax = Config.ForceMax;
			}
		}
		//falling
		if (Config.Direction.equals("DOWN"))
		{
			XMin = 0;
			XMax = Config.getXPercentWorld(100);
			LimitXMin = Config.getXPercentWorld(5)*-1;
			LimitXMax = Config.getXPercentWorld(100);
			
			YMin = Config.getYPercentWorld(100);
			YMax = Config.getYPercentWorld(100);
						
			VelocityYMin = -Config.ForceMax;
			VelocityYMax = 0;
			
			LimitYMin = Config.getYPercentWorld(100);
			LimitYMax = Config.getYPercentWorld(0);
		}

		if (Config.Direction.equals("UP"))
		{
			XMin = 0;
			XMax = Config.getXPercentWorld(100);
			LimitXMin = Config.getXPercentWorld(5)*-1;
			LimitXMax = Config.getXPercentWorld(100);		
			
			YMin = Config.getYPercentWorld(0);
			YMax = Config.getYPercentWorld(0);

			VelocityYMin = 0;
			VelocityYMax = Config.ForceMax;	
			
			LimitYMin = Config.getYPercentWorld(0);
			LimitYMax = Config.getYPercentWorld(85);			
		}		
		if (Config.Direction.equals("RIGHT"))
		{
			VelocityXMin = 0;
			VelocityXMax = Config.ForceMax;	
			
			XMin = Config.getXPercentWorld(0);	
			XMax = Config.getXPercentWorld(0);	
			
			LimitXMin = Config.getXPercentWorld(0);	
			LimitXMax = Config.getXPercentWorld(95);	
			
			YMin = Config.getYPercentWorld(0);	
			YMax = Config.getYPercentWorld(95);	
			
			LimitYMin = Config.getYPercentWorld(0);	
			LimitYMax = Config.getYPercentWorld(100);			
		}	
		if (Config.Direction.equals("LEFT"))
		{
			VelocityXMin = -Config.ForceMax;
			VelocityXMax = 0;		
			
			XMin = Config.getXPercentWorld(100);	
			XMax = Config.getXPercentWorld(100);	
			
			LimitXMin = Config.getXPercentWorld(100);	
			LimitXMax = Config.getXPercentWorld(5)*-1;		
			
			YMin = Config.getYPercentWorld(0);	
			YMax = Config.getYPercentWorld(95);	
			
			LimitYMin = Config.getYPercentWorld(0);	
			LimitYMax = Config.getYPercentWorld(100);			
		}		

	}

	// apply a wanish force (hand on a water)
	private void applyWaveForce(Vector3 testPoint, Body body) 
	{
		// Each velocity axis gets the offset of the body's unscaled centre from the touch point,
		// times Config.ForceWave, added to it. So bodies are pushed away from the touch, and
		// harder the farther they are. An offset of (2, -3) with ForceWave 4 adds (8, -12).
		int FORCE = 25;
		int DIR;
		int SENS;
		Vector2 force = body.getLinearVelocity();
		FlyingObject fo = (FlyingObject)body.getUserData();
		Vector2 pos = fo.getCenter(); 


		
		if (pos.x > testPoint.x)
		{
			DIR = 1;
		}
		else
		{
			DIR = 2;
		}
		if (pos.y > testPoint.y)
		{
			SENS = 1;
		}
		else
		{
			SENS = 2;
		}

		switch(DIR) {
		case 1: force.x += FORCE;
		break;

		case 2: force.x -=FORCE;
		break;
		}

		switch(SENS) {
		case 1: force.y += FORCE;
		break;

		case 2: force.y -=FORCE;
		break;
		}		
		
		force.x = body.getLinearVelocity().x + (pos.x - testPoint.x) * Config.ForceWave;
		force.y = force.y + (pos.y - testPoint.y) * Config.ForceWave;

		body.setLinearVelocity(force);
	}

	/**
	 * Touch the screen
	 */
	public void touch(float x,float y)
	{

		// hitBody is cleared first, so after a miss it stays null and the touch counts toward
		// FOmissed.
		testPoint.set(x,y,0);
		wavePoint.set(x,y,0);
		hitBody = null;
		int r = 4;
		mWorld.QueryAABB(callback, testPoint.x, testPoint.y, testPoint.x, testPoint.y);
		if (Config.FlyingObjectWave)
		{
			// The wave box reaches a quarter of the screen size on each side of the touch.
			mWorld.QueryAABB(vague,testPoint.x - Config.SCREEN_WIDTH/r ,testPoint.y - Config.SCREEN_HEIGHT/r, testPoint.x + Config.SCREEN_WIDTH/r ,testPoint.y + Config.SCREEN_HEIGHT/r);		
		}
		if (hitBody != null) 		
		{
			if (Config.FlyingObjectAnim.equals("TOUCH"))
			{
				FlyingObject fo = (FlyingObject)hitBody.getUserData();
				fo.explose();
			}
			
			if (Config.FlyingObjectDrag)
			{
				// The ground body anchors the joint, and maxForce scales with mass so heavier
				// boxes follow the finger just as well.
				MouseJointDef def = new MouseJointDef();
				def.bodyA = groundBody;
				def.bodyB = hitBody;
				def.collideConnected = true;
				def.target.set(testPoint.x, testPoint.y);
				def.maxForce = 1000.0f * hitBody.getMass();

				mouseJoint = (MouseJoint) mWorld.createJoint(def);
			}
		}
		else
			Config.FOmissed ++;
	}
	
	/**
	 * Moves the drag target and applies the wave push again at each drag position.
	 */
	public void touchDragged(int x, float y) 
	{		
		if (mouseJoint != null)  
			mouseJoint.setTarget(target.set(x, y));
		
		if (Config.FlyingObjectWave)
		{
			wavePoint.set(x,y,0);
			mWorld.QueryAABB(vague,wavePoint.x - Config.SCREEN_WIDTH/4f,wavePoint.y - Config.SCREEN_HEIGHT/4f, wavePoint.x + Config.SCREEN_WIDTH/4f,wavePoint.y + Config.SCREEN_HEIGHT/4f);			
		}
	}

	public void touchUp()
	{
		if(mouseJoint != null) {
			mWorld.destroyJoint(mouseJoint);
			mouseJoint = null;
		}
	}

}
