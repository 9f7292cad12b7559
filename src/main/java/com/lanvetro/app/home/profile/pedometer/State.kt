package com.lanvetro.app.home.profile.pedometer

/** What the step challenge and leaderboard screens are told to do. */
enum class State {
    SHOW_ERROR, LEADER_BOARD_AVAILABLE, SHOW_LEADERBOARD, EXPIRED, EXIT_TO_HOME, SUB_CHALLENGE_COMPLETED
}
