package ru.zenriza.cinema.core.ui

import ru.terrakok.cicerone.Router

class AppRouter : Router()
