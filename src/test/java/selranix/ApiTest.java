/*
 * Tests two scripted AIs, red as team 1 and blue as team 2, playing test.tmx. Each test gives the
 * AI a lambda in next and plays a turn with Fixtures.turn. It then checks the command results
 * collected in answers and where actors stand, read through a team's state or the true map.
 * Lambdas left in place run again on later turns, and some tests rely on that.
 */
package selranix;

import selranix.Fixtures.Scripted;
import selranix.api.AIGameState;
import selranix.api.Actor;
import selranix.api.Blocker;
import selranix.api.Node;
import selranix.api.Scout;
import selranix.api.Wizard;
import selranix.game.engine.GameSystem;
import selranix.game.history.History;
import selranix.game.history.ReplayFileData;
import selranix.game.map.TrueNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The AI's commands, paths and queries, and the rules they run into, played through a real
 * GameSystem on test.tmx:
 * <pre>
 *   x: 0  1  2  3  ...  8  9
 * y0   H1 nH .  W       W  nH      H1, Z1, S1, C1, B1: team 1's hat, wizard, scout, cleaner, blocker
 * y1   Z1 nB Z2 W       W  W       Z2, B2, H2: team 2's wizard, blocker (walled up), hat
 * y2   S1 .  .  W                  nB, nH: neutral blocker and hats; W: natural wall
 * y3   C1 B2 .  W
 * y4   B1 .  .  W
 * y5
 * y6                           H2
 * </pre>
 */
public class ApiTest
{
	/**
	 * Team numbers 1 and 2 are asserted in the visibility test; state is read from these after
	 * each turn.
	 */
	private Scripted red = new Scripted(), blue = new Scripted();
	private GameSystem game;
	/**
	 * Holds command return values in call order; each test compares the whole list once at its
	 * end.
	 */
	private List<Boolean> answers = new ArrayList<Boolean>();

	@Before
	public void setUp()
	{
		// One turn is played before every test, so counts, scores and mana start from that turn,
		// such as the 505 mana read below.
		Fixtures.useAIs(red, blue);
		game = new GameSystem(Fixtures.testMap());
		Fixtures.turn(game);
	}

	/**
	 * Comparing both coordinates as one list makes a failure show the whole position.
	 */
	private void at(Actor actor, int x, int y)
	{
		assertEquals(Arrays.asList(x, y), Arrays.asList(actor.getLocation().getX(), actor.getLocation().getY()));
	}

	@Test
	public void everyMoveSpendsTheTurnAndOnlyOwnValidStepsAreTaken()
	{
		red.next = s -> {
			answers.add(s.getMyBlockers().get(0).move(TrueNode.DOWN));
			answers.add(s.getMyBlockers().get(0).move(TrueNode.DOWN));
			// Into team 2's wall, then a step that would be valid but comes too late.
			answers.add(s.getMyCleaners().get(0).canMove(TrueNode.RIGHT));
			answers.add(s.getMyCleaners().get(0).move(TrueNode.RIGHT));
			answers.add(s.getMyCleaners().get(0).move(TrueNode.UP));
			answers.add(s.getEnemyBlockers().get(0).move(TrueNode.UP));
			answers.add(s.getMyWizard().move(TrueNode.LEFT));
		};
		Fixtures.turn(game);
		// Blocker (0,4) steps to (0,5), and then its move is spent. Cleaner right is into B2's
		// wall at (1,3), and that failed move still spends the turn, so up is refused. An enemy
		// actor is not red's to move. The wizard's left from (0,1) leaves the map.
		assertEquals(Arrays.asList(true, false, false, false, false, false, false), answers);
		at(red.state.getMyBlockers().get(0), 0, 5);
		at(red.state.getMyCleaners().get(0), 0, 3);
		at(blue.state.getMyBlockers().get(0), 1, 3);
		at(red.state.getMyWizard(), 0, 1);
	}

	@Test
	public void aScoutsSecondStepIsJudgedFromWhereItsFirstLeads()
	{
		// From (0,2), two steps right end on (2,2); the next turn's two steps down reach (2,4).
		red.next = s -> answers.add(s.getMyScouts().get(0).doubleMove(TrueNode.RIGHT, TrueNode.RIGHT));
		Fixtures.turn(game);
		at(red.state.getMyScouts().get(0), 2, 2);
		red.next = s -> answers.add(s.getMyScouts().get(0).doubleMove(TrueNode.DOWN, TrueNode.DOWN));
		Fixtures.turn(game);
		// From (2,4) a step right is into the wall; from (2,5) it is open.
		red.next = s -> answers.add(s.getMyScouts().get(0).doubleMove(TrueNode.DOWN, TrueNode.RIGHT));
		Fixtures.turn(game);
		// The second step is judged from (2,5), the queued first step, so (3,5) is open.
		at(red.state.getMyScouts().get(0), 3, 5);
		// Into the wall first: the second step still goes, from where the scout stands.
		red.next = s -> answers.add(s.getMyScouts().get(0).doubleMove(TrueNode.UP, TrueNode.RIGHT));
		Fixtures.turn(game);
		at(red.state.getMyScouts().get(0), 4, 5);
		// Only the fourth doubleMove returns false: its first step into (3,4) failed while the
		// second still moved the scout.
		assertEquals(Arrays.asList(true, true, true, false), answers);
	}

	@Test
	public void aBlockerRaisesAWallAndDropsItOnceItsCooldownIsOver()
	{
		red.next = s -> answers.add(s.getMyBlockers().get(0).block());
		// The wall rises on the blocker's own node (0,4).
		Fixtures.turn(game);
		assertTrue(red.state.getMyBlockers().get(0).isBlocking());
		assertTrue(game.getMap().getNode(0, 4).isWall());
		red.next = s -> answers.add(s.getMyBlockers().get(0).block());
		Fixtures.turn(game);
		red.next = s -> answers.add(s.getMyBlockers().get(0).unBlock());
		Fixtures.turn(game);
		// red.next still holds the unBlock lambda, so this turn calls it again. With the cooldown
		// over it succeeds and gives the fourth answer, true.
		Fixtures.turn(game);
		assertEquals(Arrays.asList(true, false, false, true), answers);
		assertFalse(red.state.getMyBlockers().get(0).isBlocking());
		assertFalse(game.getMap().getNode(0, 4).isWall());
	}

	@Test
	public void aCleanerSweepsAwayAnEnemyWallAndStunsItsBlocker()
	{
		// The cleaner at (0,3) is beside team 2's walled blocker at (1,3), so it is in range.
		red.next = s -> s.getMyCleaners().get(0).sweep(s.getEnemyBlockers().get(0));
		Fixtures.turn(game);
		Blocker swept = blue.state.getMyBlockers().get(0);
		assertFalse(swept.isBlocking());
		assertTrue(swept.isStunned());
		assertFalse(game.getMap().getNode(1, 3).isWall());
		// Using the sweep spends the cleaner's action for the turn.
		assertFalse(red.state.getMyCleaners().get(0).canAct());
	}

	@Test
	public void aWizardAnimatesANeutralUnitOnceATurnForItsMana()
	{
		red.next = s -> {
			Wizard wizard = s.getMyWizard();
			Actor neutral = s.getNeutralBlockers().get(0);
			answers.add(wizard.canCast(neutral));
			// The first cast uses the wizard's one action, so the repeat and the cast at an own
			// hat both return false.
			answers.add(wizard.castMagic(neutral));
			answers.add(wizard.castMagic(neutral));
			answers.add(wizard.castMagic(s.getMyHats().get(0)));
		};
		Fixtures.turn(game);
		assertEquals(Arrays.asList(true, true, false, false), answers);
		assertEquals(2, red.state.getMyBlockers().size());
		assertTrue(red.state.getNeutralBlockers().isEmpty());
		// Only one animate cost comes off; the +5 is the turn's regeneration, seen as 505 to 510
		// elsewhere.
		assertEquals(505 - Wizard.MANA_COST_ANIMATE + 5, red.state.getMyMana());
	}

	@Test
	public void shoutsAreAppliedToTheShoutersActor()
	{
		red.next = s -> {
			s.getMyScouts().get(0).shout("over here");
			// Shouts through an enemy actor are dropped, so nothing reaches team 2's blocker
			// below.
			s.getEnemyBlockers().get(0).shout("not mine");
		};
		Fixtures.turn(game);
		assertEquals("over here", game.getMap().getNode(0, 2).getActors().get(0).getShout());
		assertNull(game.getMap().getNode(1, 3).getActors().get(0).getShout());
	}

	@Test
	public void pathsGoAroundWallsFollowTheWeightsAndStopAtTheUnreachable()
	{
		AIGameState s = red.state;
		ArrayList<Node> path = s.getPath(s.getNode(2, 4), s.getNode(4, 4), null);
		// Column 3 is wall from y0 to y4, so the unweighted path goes around through (2,5), (3,5)
		// and (4,5). The last node has no next, hence -1.
		assertEquals(Arrays.asList(TrueNode.DOWN, TrueNode.RIGHT, TrueNode.RIGHT, TrueNode.UP, -1), directions(s, path));
		assertEquals(TrueNode.DOWN, s.getDirection(path));

		// With (3,5) weighted 10, the route through it costs 13. The six-step route through row 6
		// costs 6.
		ArrayList<Node> around = s.getPath(s.getNode(2, 4), s.getNode(4, 4), node -> node.getX() == 3 && node.getY() == 5 ? 10 : 1);
		assertEquals(Arrays.asList(TrueNode.DOWN, TrueNode.DOWN, TrueNode.RIGHT, TrueNode.RIGHT, TrueNode.UP, TrueNode.UP, -1), directions(s, around));

		// (9,0) is walled in: no path, but a step toward the nearest node that can be reached.
		assertNull(s.getPath(s.getNode(9, 3), s.getNode(9, 0), null));
		// (9,1) is wall, so the nearest reachable node to (9,0) is (9,2), one step up from (9,3).
		assertEquals(TrueNode.UP, s.getDirection(s.getNode(9, 3), s.getNode(9, 0), null));
		// Starting on that nearest node, the traced path is just one node, so there is no step.
		assertEquals(-1, s.getDirection(s.getNode(9, 2), s.getNode(9, 0), null));
	}

	/**
	 * One direction per node of the path, each toward the next; the last entry is always -1.
	 */
	private List<Integer> directions(AIGameState s, ArrayList<Node> path)
	{
		List<Integer> directions = new ArrayList<Integer>();
		for (int step = 0; step < path.size(); step++)
			directions.add(s.getDirection(path, step));
		return directions;
	}

	@Test
	public void actorsFollowAPathByTheirProgressAlongIt()
	{
		red.next = s -> {
			Scout scout = s.getMyScouts().get(0);
			ArrayList<Node> path = s.getPath(scout, s.getNode(2, 4), null);
			// The scout stands on the path's first node, so its progress is 0.
			answers.add(s.getProgress(scout, path) == 0);
			answers.add(scout.doubleMove(path));
			Wizard wizard = s.getMyWizard();
			answers.add(wizard.move(s.getPath(wizard, s.getNode(2, 1), null)));
		};
		Fixtures.turn(game);
		red.next = s -> {
			Scout scout = s.getMyScouts().get(0);
			ArrayList<Node> path = s.getPath(s.getNode(0, 2), s.getNode(2, 4), null);
			// The path is rebuilt from the scout's old node (0,2); after last turn's two steps it
			// stands at index 2.
			answers.add(s.getProgress(scout, path) == 2);
			// Moving by progress takes the path's remaining two steps, so the scout reaches (2,4).
			answers.add(scout.doubleMove(path));
		};
		Fixtures.turn(game);
		assertEquals(Arrays.asList(true, true, true, true, true), answers);
		at(red.state.getMyScouts().get(0), 2, 4);
		at(red.state.getMyWizard(), 1, 1);
	}

	@Test
	public void eachTeamSeesItsOwnActorsAndOthersOnlyInSight()
	{
		AIGameState r = red.state, b = blue.state;
		// Three players includes the neutral team 0.
		assertEquals(Arrays.asList(1, 5, 3), Arrays.asList(r.getMyTeamNumber(), r.getMyActors().size(), r.getNumberOfPlayers()));
		// Team 2's hat and the walled-in neutral hat are out of team 1's sight.
		assertEquals(Arrays.asList(1, 1, 0, 1, 1), Arrays.asList(r.getEnemyBlockers().size(), r.getEnemyWizards().size(),
				r.getEnemyHats().size(), r.getNeutralBlockers().size(), r.getNeutralHats().size()));
		// Blue sees red's cleaner and wizard but no hat.
		assertEquals(Arrays.asList(2, 3, 1, 1, 0, 1), Arrays.asList(b.getMyTeamNumber(), b.getMyActors().size(),
				b.getEnemyCleaners().size(), b.getEnemyWizards().size(), b.getEnemyHats().size(), b.getNeutralBlockers().size()));
		assertFalse(r.getNode(9, 0).isVisible());
		assertTrue(r.getNode(2, 2).isVisible());
		assertNull(r.getNode(10, 0));
		assertNull(r.getBase(0));
		// Team 0 has no base; team 2's base is (9,6).
		assertEquals(Arrays.asList(0, 0, 9, 6), Arrays.asList(r.getMyBase().getX(), r.getMyBase().getY(), r.getBase(2).getX(), r.getBase(2).getY()));
		// A hat on its team scores each turn; mana regenerates.
		assertEquals(Arrays.asList(3, 3, 505), Arrays.asList(r.getMyScore(), r.getPlayerScore(2), r.getMyMana()));
		// Own actors show their public ID, the others none.
		assertNotEquals(-1, r.getMyWizard().getID());
		// The -1 is how an actor of another team shows its ID.
		assertEquals(-1, r.getEnemyBlockers().get(0).getID());
		assertEquals(r.getMyWizard().getLocation(), r.getLocation(r.getMyWizard()));
	}

	@Test
	public void spellsDismissOwnUnitsDeanimateEnemiesAndTwoInATurnMakeAUnitWild()
	{
		red.next = s -> answers.add(s.getMyWizard().castMagic(s.getMyScouts().get(0)));
		blue.next = s -> answers.add(s.getMyWizard().castMagic(s.getNeutralBlockers().get(0)));
		Fixtures.turn(game);
		assertEquals(Arrays.asList(1, 2), Arrays.asList(red.state.getNeutralScouts().size(), blue.state.getMyBlockers().size()));
		// Dismissing an own unit cost no mana here: 505 plus the turn's 5.
		assertEquals(505 + 5, red.state.getMyMana());

		blue.next = s -> {};
		red.next = s -> answers.add(s.getMyWizard().castMagic(s.getEnemyBlockers().get(0)));
		// The blocker blue animated last turn stands at (1,1) in red's sight.
		at(red.state.getEnemyBlockers().get(0), 1, 1);
		Fixtures.turn(game);
		assertEquals(1, red.state.getNeutralBlockers().size());
		assertEquals(510 - Wizard.MANA_COST_DEANIMATE + 5, red.state.getMyMana());

		red.next = s -> answers.add(s.getMyWizard().castMagic(s.getNeutralBlockers().get(0)));
		blue.next = s -> answers.add(s.getMyWizard().castMagic(s.getNeutralBlockers().get(0)));
		Fixtures.turn(game);
		// Red and blue both cast at the same neutral blocker in one turn.
		assertTrue(red.state.getNeutralBlockers().get(0).isWild());
		// No spell takes on a wild unit.
		blue.next = s -> {};
		// red.next still casts at the now wild blocker; that cast is the final false.
		Fixtures.turn(game);
		assertEquals(Arrays.asList(true, true, true, true, true, false), answers);
	}

	@Test
	public void wizardsCastingAtEachOtherAreStunnedAndOneCastAtAloneIsSentHome()
	{
		red.next = s -> s.getMyWizard().move(TrueNode.RIGHT);
		blue.next = s -> s.getMyWizard().move(TrueNode.DOWN);
		Fixtures.turn(game);
		red.next = s -> s.getMyWizard().move(TrueNode.DOWN);
		blue.next = s -> {};
		// Red's wizard is now at (1,2) beside blue's at (2,2), in range of each other.
		Fixtures.turn(game);
		red.next = s -> answers.add(s.getMyWizard().castMagic(s.getEnemyWizards().get(0)));
		blue.next = s -> answers.add(s.getMyWizard().castMagic(s.getEnemyWizards().get(0)));
		Fixtures.turn(game);
		assertTrue(red.state.getMyWizard().isStunned() && blue.state.getMyWizard().isStunned());
		at(blue.state.getMyWizard(), 2, 2);

		red.next = blue.next = s -> {};
		// Empty turns are played until red's stun wears off.
		while (!red.state.getMyWizard().canAct())
			Fixtures.turn(game);
		red.next = s -> answers.add(s.getMyWizard().castMagic(s.getEnemyWizards().get(0)));
		Fixtures.turn(game);
		// Cast at alone, blue's wizard is back on (2,1), where it started, and not stunned.
		at(blue.state.getMyWizard(), 2, 1);
		assertFalse(blue.state.getMyWizard().isStunned());
		assertEquals(Arrays.asList(true, true, true), answers);
	}

	@Test
	public void aNeutralHatPushedOntoTheTeamsPedestalScoresAndIsGone()
	{
		red.next = s -> s.getMyWizard().move(TrueNode.UP);
		Fixtures.turn(game);
		// From (0,0) the wizard animates the neutral hat at (1,0).
		red.next = s -> answers.add(s.getMyWizard().castMagic(s.getNeutralHats().get(0)));
		Fixtures.turn(game);
		int score = red.state.getMyScore();
		// The animated hat is red's second hat; a step left puts it on (0,0).
		red.next = s -> answers.add(s.getMyHats().get(1).move(TrueNode.LEFT));
		Fixtures.turn(game);
		assertEquals(Arrays.asList(true, true), answers);
		// The 3 is the per-turn hat score also read in the visibility test.
		assertEquals(score + 300 + 3, red.state.getMyScore());
		assertEquals(Arrays.asList(1, 0), Arrays.asList(red.state.getMyHats().size(), red.state.getNeutralHats().size()));
		assertTrue(game.getMap().getNode(1, 0).getActors().isEmpty());
		// Team 1 alone is a winner in the replay data built from this game.
		assertEquals(Arrays.asList(1), new ReplayFileData(game, new History(0)).getWinners());
	}
}
