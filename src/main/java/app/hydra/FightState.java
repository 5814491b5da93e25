package app.hydra;

/**
 * Where the player is in dodging the lightning phase.
 */
public enum FightState {
    WAITING,
    MOVING,
    DONE
}
