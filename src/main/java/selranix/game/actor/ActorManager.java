/*
 * Sorts actors into lists by type and by relation to one team, storing each as the view returned
 * by getShadowActor(team). The team's own actors are always kept, while actors of other teams are
 * kept only when their location is visible to the team, and team 0 counts as neutral. Hats whose
 * true owner is the team but which now sit on another team also go into rogueHats, whatever their
 * visibility. Getters return these lists, and the grouped getters merge them.
 */
package selranix.game.actor;

import selranix.api.Actor;
import selranix.api.Blocker;
import selranix.api.Cleaner;
import selranix.api.Hat;
import selranix.api.Scout;
import selranix.api.Wizard;

import java.util.ArrayList;

/**
 * This class is used to pare an actor array list into separated teams, and
 * teams into actor type.
 */
public class ActorManager {
	/**
	 * The constructor fills these lists once, and the single-type getters hand out these same
	 * lists, so a caller's changes alter this manager's state.
	 */
	private ArrayList<Blocker> myBlockers;
	private ArrayList<Cleaner> myCleaners;
	private ArrayList<Hat> myHats;
	private ArrayList<Scout> myScouts;
	private ArrayList<Wizard> myWizards;
	private ArrayList<Blocker> enemyBlockers;
	private ArrayList<Cleaner> enemyCleaners;
	private ArrayList<Hat> enemyHats;
	private ArrayList<Scout> enemyScouts;
	private ArrayList<Wizard> enemyWizards;
	private ArrayList<Blocker> neutralBlockers;
	private ArrayList<Cleaner> neutralCleaners;
	private ArrayList<Hat> neutralHats;
	private ArrayList<Scout> neutralScouts;
	private ArrayList<Wizard> neutralWizards;
	/**
	 * Own hats now held by other teams; such a hat can appear here and in the enemy or neutral hat
	 * list at once.
	 */
	private ArrayList<Hat> rogueHats;
	
	public ActorManager(ArrayList<TrueActor> all, int team) {
		myBlockers = new ArrayList<Blocker>();
		myCleaners = new ArrayList<Cleaner>();
		myHats = new ArrayList<Hat>();
		myScouts = new ArrayList<Scout>();
		myWizards = new ArrayList<Wizard>();
		enemyBlockers = new ArrayList<Blocker>();
		enemyCleaners = new ArrayList<Cleaner>();
		enemyHats = new ArrayList<Hat>();
		enemyScouts = new ArrayList<Scout>();
		enemyWizards = new ArrayList<Wizard>();
		neutralBlockers = new ArrayList<Blocker>();
		neutralCleaners = new ArrayList<Cleaner>();
		neutralHats = new ArrayList<Hat>();
		neutralScouts = new ArrayList<Scout>();
		neutralWizards = new ArrayList<Wizard>();
		
		rogueHats = new ArrayList<Hat>();
		
		// Actors whose type matches no case are skipped. If team itself is 0, neutral actors match
		// the first test and land in the "my" lists.
		for(TrueActor actor : all) {
			switch(actor.getType()){
			case TrueBlocker.TYPE:
				// Each case follows one pattern: own team first, then visibility, then team 0 for
				// neutral versus any other team for enemy; the inner else binds to the team 0
				// test.
				if(actor.getTeam() == team) 
					myBlockers.add((Blocker) actor.getShadowActor(team));
				else if(actor.getLocation().isVisible(team))
					if(actor.getTeam() == 0) 
						neutralBlockers.add((Blocker) actor.getShadowActor(team));
					else
						enemyBlockers.add((Blocker) actor.getShadowActor(team));
				break;
			case TrueCleaner.TYPE:
				if(actor.getTeam() == team)
					myCleaners.add((Cleaner) actor.getShadowActor(team));
				else if(actor.getLocation().isVisible(team)) 
					if(actor.getTeam() == 0)
						neutralCleaners.add((Cleaner) actor.getShadowActor(team));
					else
						enemyCleaners.add((Cleaner) actor.getShadowActor(team));
				break;
			case TrueHat.TYPE:
				if(actor.getTeam() == team)
					myHats.add((Hat) actor.getShadowActor(team));
				else {
					// hats originally owned by this team but now on another team
					if(((TrueHat) actor).getTrueOwner() == team)
						rogueHats.add((Hat) actor.getShadowActor(team));
					// Visibility is checked apart from the rogue test, so a hidden rogue hat is
					// still listed in rogueHats.
					if(actor.getLocation().isVisible(team))
						if(actor.getTeam() == 0)
							neutralHats.add((Hat) actor.getShadowActor(team));
						else
							enemyHats.add((Hat) actor.getShadowActor(team));
				}
				break;
			case TrueScout.TYPE:
				if(actor.getTeam() == team)
					myScouts.add((Scout) actor.getShadowActor(team));
				else if(actor.getLocation().isVisible(team)) 
					if(actor.getTeam() == 0)
						neutralScouts.add((Scout) actor.getShadowActor(team));
					else
						enemyScouts.add((Scout) actor.getShadowActor(team));
				break;
			case TrueWizard.TYPE:
				if(actor.getTeam() == team)
					myWizards.add((Wizard) actor.getShadowActor(team));
				else if(actor.getLocation().isVisible(team)) 
					if(actor.getTeam() == 0)
						neutralWizards.add((Wizard) actor.getShadowActor(team));
					else
						enemyWizards.add((Wizard) actor.getShadowActor(team));
				break;
			}
		}
	}
	
	/**
	 * Builds a new list on each call, in the order blockers, cleaners, hats, scouts, then the
	 * wizard if there is one.
	 */
	public ArrayList<Actor> getMyActors() {
		ArrayList<Actor> all = new ArrayList<Actor>();
		all.addAll(getMyBlockers());
		all.addAll(getMyCleaners());
		all.addAll(getMyHats());
		all.addAll(getMyScouts());
		if(getMyWizard() != null)
			all.add(getMyWizard());
		return all;
	}
	
	public ArrayList<Blocker> getMyBlockers() {
		return myBlockers;
	}
	
	public ArrayList<Cleaner> getMyCleaners() {
		return myCleaners;
	}
	
	public ArrayList<Hat> getMyHats() {
		return myHats;
	}
	
	public ArrayList<Scout> getMyScouts() {
		return myScouts;
	}
	
	/**
	 * Only the first wizard counts; with none, null is returned, and getMyActors skips it.
	 */
	public Wizard getMyWizard() {
		return myWizards.isEmpty() ? null : myWizards.get(0);
	}
	
	/**
	 * Unlike getMyActors, this includes every enemy wizard, since all visible ones are kept.
	 */
	public ArrayList<Actor> getEnemyActors() {
		ArrayList<Actor> all = new ArrayList<Actor>();
		all.addAll(getEnemyBlockers());
		all.addAll(getEnemyCleaners());
		all.addAll(getEnemyHats());
		all.addAll(getEnemyScouts());
		all.addAll(getEnemyWizards());
		return all;
	}
	
	public ArrayList<Blocker> getEnemyBlockers() {
		return enemyBlockers;
	}
	
	public ArrayList<Cleaner> getEnemyCleaners() {
		return enemyCleaners;
	}
	
	public ArrayList<Hat> getEnemyHats() {
		return enemyHats;
	}
	
	public ArrayList<Scout> getEnemyScouts() {
		return enemyScouts;
	}
	
	public ArrayList<Wizard> getEnemyWizards() {
		return enemyWizards;
	}
	
	/**
	 * Builds a fresh merged list on each call, in the same type order as the enemy view.
	 */
	public ArrayList<Actor> getNeutralActors() {
		ArrayList<Actor> all = new ArrayList<Actor>();
		all.addAll(getNeutralBlockers());
		all.addAll(getNeutralCleaners());
		all.addAll(getNeutralHats());
		all.addAll(getNeutralScouts());
		all.addAll(getNeutralWizards());
		return all;
	}
	
	public ArrayList<Blocker> getNeutralBlockers() {
		return neutralBlockers;
	}
	
	public ArrayList<Cleaner> getNeutralCleaners() {
		return neutralCleaners;
	}
	
	public ArrayList<Hat> getNeutralHats() {
		return neutralHats;
	}
	
	public ArrayList<Scout> getNeutralScouts() {
		return neutralScouts;
	}
	
	public ArrayList<Wizard> getNeutralWizards() {
		return neutralWizards;
	}
	
	/**
	 * Filled regardless of visibility, unlike the enemy and neutral lists.
	 */
	public ArrayList<Hat> getRogueHats() {
		return rogueHats;
	}
}
