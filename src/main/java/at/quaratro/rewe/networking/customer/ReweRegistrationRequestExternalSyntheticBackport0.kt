package at.quaratro.rewe.networking.customer
